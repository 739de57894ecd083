/*
 * Declares no members; usable only as a type classes may implement.
 */
package com.zenravel.core.ui.view.module;

public interface IChildController {
}
