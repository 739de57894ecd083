/*
 * Adds nothing to IOrder, so any ICart can be used wherever an IOrder is expected.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface ICart extends IOrder {

}
