/*
 * Enumerates three layout choices: vertical linear, horizontal linear and grid.
 */
package com.zenravel.plugin.form.utils;

public enum RecyclerViewType {
    LINEAR_VERTICAL,
    LINEAR_HORIZONTAL,
    GRID
}
