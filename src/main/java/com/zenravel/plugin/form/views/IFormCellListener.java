/*
 * Callback reporting whether a cell's selection count meets its minimum.
 */
package com.zenravel.plugin.form.views;

public interface IFormCellListener {

    void maximumSelectionReached(boolean value);
}
