/*
 * Declares an empty, deprecated type with no fields or methods.
 */
package com.zenravel.old_foodmarket.foodmarket.model.commons;

@Deprecated
public class Price {
}
