/*
 * Models the footer of an order summary. Gson fills subtotal and total as single rows and discount
 * and shipping as lists, and the derived getters build display lists from them. Discount rows are
 * split by whether their meta carries a non-empty coupon code. The ordered lists put every
 * shipping row before the chosen discount rows and leave out subtotal and total. Each derived
 * getter builds a fresh list from the current source lists on every call, and the coupon getters
 * also store it in their matching field.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IFooterLineItems;

import java.util.ArrayList;
import java.util.List;

public class FooterLineItems extends SimpleEntity implements IFooterLineItems {

    @Expose
    @SerializedName("subtotal")
    private FooterLineItem mSubtotal;
    @Expose
    @SerializedName("discount")
    private List<FooterLineItem> mDiscount;
    @Expose
    @SerializedName("shipping")
    private List<FooterLineItem> mShipping;
    @Expose
    @SerializedName("total")

    private FooterLineItem mTotal;
    /**
     * These fields are not bound to JSON; the coupon getters overwrite them, so a value set
     * through those setters lasts only until the next matching get.
     */
    private List<FooterLineItem> mDiscountsWithCoupon;
    private List<FooterLineItem> mDiscountsWithoutCoupon;
    private List<FooterLineItem> mOrderedListWithCoupon;
    private List<FooterLineItem> mOrderedListWithoutCoupon;
    private List<FooterLineItem> mOrderedList;

    public FooterLineItem getSubtotal() {
        return mSubtotal;
    }

    public void setSubtotal(FooterLineItem mSubtotal) {
        this.mSubtotal = mSubtotal;
    }

    public List<FooterLineItem> getDiscount() {
        return mDiscount;
    }

    public void setDiscount(List<FooterLineItem> mDiscount) {
        this.mDiscount = mDiscount;
    }

    public List<FooterLineItem> getShipping() {
        return mShipping;
    }

    public void setShipping(List<FooterLineItem> mShipping) {
        this.mShipping = mShipping;
    }

    public FooterLineItem getTotal() {
        return mTotal;
    }

    public void setTotal(FooterLineItem mTotal) {
        this.mTotal = mTotal;
    }

    /**
     * Rebuilt on every call: shipping first, then all discounts whatever their coupon. For
     * example, shipping [S] and discount [D1, D2] give [S, D1, D2]. A null list adds nothing, so
     * if both are null the result is an empty list, never null.
     */
    @Override
    public List<FooterLineItem> getOrderedList() {
        List<FooterLineItem> mReturnedList = new ArrayList<>();
        if (getShipping() != null) {
            for (FooterLineItem mLineItem : getShipping()) {
                mReturnedList.add(mLineItem);
            }
        }
        if (getDiscount() != null) {
            for (FooterLineItem mLineItem : getDiscount()) {
                mReturnedList.add(mLineItem);
            }
        }

        return mReturnedList;
    }

    @Override
    public void setOrderedList(List<FooterLineItem> mOrderedList) {
        this.mOrderedList = mOrderedList;
    }

    @Override
    public List<FooterLineItem> getDiscountsWithCoupon() {
        List<FooterLineItem> mReturnedList = new ArrayList<>();

        // Every discount row must have a non-null meta; otherwise getMeta().getCoupon() throws
        // NullPointerException.
        if (getDiscount() != null && getDiscount().size() > 0) {
            for (FooterLineItem mLineItem : getDiscount()) {
                // An empty coupon "" counts as no coupon. The two partitions together hold every
                // discount row exactly once, each in original order.
                if (mLineItem.getMeta().getCoupon() != null && !mLineItem.getMeta().getCoupon().isEmpty()) {
                    mReturnedList.add(mLineItem);
                }
            }
        }

        mDiscountsWithCoupon = mReturnedList;
        return mReturnedList;
    }

    @Override
    public void setDiscountsWithCoupon(List<FooterLineItem> mDiscountsWithCoupon) {
        this.mDiscountsWithCoupon = mDiscountsWithCoupon;
    }

    @Override
    public List<FooterLineItem> getDiscountsWithoutCoupon() {
        List<FooterLineItem> mReturnedList = new ArrayList<>();

        if (getDiscount() != null && getDiscount().size() > 0) {
            for (FooterLineItem mLineItem : getDiscount()) {
                if (mLineItem.getMeta().getCoupon() == null || mLineItem.getMeta().getCoupon().isEmpty()) {
                    mReturnedList.add(mLineItem);
                }
            }
        }
        mDiscountsWithoutCoupon = mReturnedList;
        return mReturnedList;
    }

    @Override
    public void setDiscountsWithoutCoupon(List<FooterLineItem> mDiscountsWithoutCoupon) {
        this.mDiscountsWithoutCoupon = mDiscountsWithoutCoupon;
    }

    @Override
    public List<FooterLineItem> getOrderedListWithCoupon() {
        List<FooterLineItem> mReturnedList = new ArrayList<>();
        if (getShipping() != null) {
            for (FooterLineItem mLineItem : getShipping()) {
                mReturnedList.add(mLineItem);
            }
        }
        // Calling getDiscountsWithCoupon also refreshes mDiscountsWithCoupon. For shipping [S] and
        // discounts [D1 with coupon "A", D2 with coupon null], this returns [S, D1], while
        // getOrderedListWithoutCoupon returns [S, D2].
        for (FooterLineItem mLineItem : getDiscountsWithCoupon()) {
            mReturnedList.add(mLineItem);
        }

        mOrderedListWithCoupon = mReturnedList;
        return mReturnedList;
    }

    @Override
    public void setOrderedListWithCoupon(List<FooterLineItem> mOrderedListWithCoupon) {
        this.mOrderedListWithCoupon = mOrderedListWithCoupon;
    }

    @Override
    public List<FooterLineItem> getOrderedListWithoutCoupon() {
        List<FooterLineItem> mReturnedList = new ArrayList<>();
        if (getShipping() != null) {
            for (FooterLineItem mLineItem : getShipping()) {
                mReturnedList.add(mLineItem);
            }
        }
        for (FooterLineItem mLineItem : getDiscountsWithoutCoupon()) {
            mReturnedList.add(mLineItem);
        }

        mOrderedListWithoutCoupon = mReturnedList;

        return mReturnedList;
    }

    @Override
    public void setOrderedListWithoutCoupon(List<FooterLineItem> mOrderedListWithoutCoupon) {
        this.mOrderedListWithoutCoupon = mOrderedListWithoutCoupon;

    }
}
