/*
 * Adds no keys: an order detail uses every alias and the Uid that IOrder declares.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

public interface IOrderDetail extends IOrder {
}
