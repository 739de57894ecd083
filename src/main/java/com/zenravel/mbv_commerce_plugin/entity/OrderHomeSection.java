/*
 * A home section whose body is the list of orders read from the "body" key, read and replaced
 * through its getter and setter.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.IOrderHomeSection;

import java.util.List;

public class OrderHomeSection extends HomeSection implements IOrderHomeSection {

    @SerializedName("body")
    private List<Order> mBody;

    @Override
    public List<Order> getBody() {
        return mBody;
    }

    @Override
    public void setBody(List<Order> body) {
        this.mBody = body;
    }

}
