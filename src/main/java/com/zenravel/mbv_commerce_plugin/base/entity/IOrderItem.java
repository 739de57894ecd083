/*
 * Declares one line of an order: product, quantity, unit price and total, a discount, the chosen
 * option in plain and styled form, and child lines under "childs", which makes lines a tree. Each
 * aliased getter pairs with a setter of the same key and type, while getLevel stands outside that
 * mapping.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import android.text.Spanned;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Discount;
import com.zenravel.mbv_commerce_plugin.entity.OrderItem;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Product;

import java.util.List;

public interface IOrderItem extends IEntity {

    @SimpleEntity.Alias(alias = "product", type = SimpleEntity.MethodType.GET)
    Product getProduct();

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    String getType();

    /**
     * has_parent is a stored flag, not derived from any "childs" list here, so a child's flag and
     * its place in a parent list are set separately.
     */
    @SimpleEntity.Alias(alias = "has_parent", type = SimpleEntity.MethodType.GET)
    Boolean getHasParent();

    @SimpleEntity.Alias(alias = "quantity", type = SimpleEntity.MethodType.GET)
    Double getQuantity();

    @SimpleEntity.Alias(alias = "discount", type = SimpleEntity.MethodType.GET)
    Discount getDiscount();

    /**
     * Child lines have their own "childs", so nesting can go several levels deep.
     */
    @SimpleEntity.Alias(alias = "childs", type = SimpleEntity.MethodType.GET)
    List<OrderItem> getChilds();

    @SimpleEntity.Alias(alias = "item_id", type = SimpleEntity.MethodType.GET)
    String getItemId();

    @SimpleEntity.Alias(alias = "choice", type = SimpleEntity.MethodType.GET)
    String getChoice();

    @SimpleEntity.Alias(alias = "paying_choice", type = SimpleEntity.MethodType.GET)
    String getPayingChoice();

    @SimpleEntity.Alias(alias = "quantity_label", type = SimpleEntity.MethodType.GET)
    String getQuantityLabel();

    @SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.GET)
    Price getTotal();

    /**
     * choice_detail is an Android Spanned (styled text), kept beside the plain String choice keys.
     */
    @SimpleEntity.Alias(alias = "choice_detail", type = SimpleEntity.MethodType.GET)
    Spanned getChoiceDetail();

    /**
     * Price and total are separate entities; a price of 2.0 with quantity 3.0 gives no 6.0 total
     * here unless one is set.
     */
    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.GET)
    Price getPrice();

    @SimpleEntity.Alias(alias = "product", type = SimpleEntity.MethodType.SET)
    void setProduct(Product value);

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    void setType(String value);

    @SimpleEntity.Alias(alias = "has_parent", type = SimpleEntity.MethodType.SET)
    void setHasParent(Boolean value);

    @SimpleEntity.Alias(alias = "quantity", type = SimpleEntity.MethodType.SET)
    void setQuantity(Double value);

    @SimpleEntity.Alias(alias = "discount", type = SimpleEntity.MethodType.SET)
    void setDiscount(Discount value);

    @SimpleEntity.Alias(alias = "childs", type = SimpleEntity.MethodType.SET)
    void setChilds(List<OrderItem> value);

    @SimpleEntity.Alias(alias = "item_id", type = SimpleEntity.MethodType.SET)
    void setItemId(String value);

    @SimpleEntity.Alias(alias = "choice", type = SimpleEntity.MethodType.SET)
    void setChoice(String value);

    @SimpleEntity.Alias(alias = "paying_choice", type = SimpleEntity.MethodType.SET)
    void setPayingChoice(String value);

    @SimpleEntity.Alias(alias = "quantity_label", type = SimpleEntity.MethodType.SET)
    void setQuantityLabel(String value);

    @SimpleEntity.Alias(alias = "total", type = SimpleEntity.MethodType.SET)
    void setTotal(Price value);

    @SimpleEntity.Alias(alias = "choice_detail", type = SimpleEntity.MethodType.SET)
    void setChoiceDetail(Spanned value);

    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.SET)
    void setPrice(Price value);

    /**
     * The only method with no alias and a primitive int return, so it is bound to no key, must be
     * supplied by the implementing class, and cannot return null.
     */
    int getLevel();
}
