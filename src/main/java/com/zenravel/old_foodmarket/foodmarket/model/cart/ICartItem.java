/*
 * Contract for a cart line: read its title, detail, quantity, price and id, change its quantity,
 * and compute its price.
 */
package com.zenravel.old_foodmarket.foodmarket.model.cart;

import com.zenravel.mbv_commerce_plugin.entity.Price;

public interface ICartItem {

    String getItemTitle();

    String getItemDetail();

    int getItemQuantity();

    Price getItemPrice();

    Integer getItemId();

    void setItemQuantity(int iQuantity);

    double calculatePrice();
}
