/*
 * Extends Order with checkout state, Gson-decoded cart items and shipping service data, and
 * persists the whole cart as JSON in default shared preferences under one fixed key. getSavedCart
 * and saveInSharedPreferences form a round trip through a fresh Gson instance. The item count is
 * derived from the items array on each call, and view models and availability maps are built on
 * demand from that array or from the checkout state.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ICart;
import com.zenravel.old_foodmarket.foodmarket.model.adapter.ApiCartItemJsonAdapter;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ApiCartItem;
import com.zenravel.old_foodmarket.foodmarket.model.cart.ICartItem;
import com.zenravel.old_foodmarket.foodmarket.model.commons.Availability;
import com.zenravel.old_foodmarket.foodmarket.model.commons.StateCheckout;

import java.util.ArrayList;
import java.util.HashMap;

public class Cart extends Order implements ICart {
    @Expose
    @SerializedName("state_checkout")
    private StateCheckout mStateCheckout;

    /**
     * Decoded by ApiCartItemJsonAdapter rather than by Gson's default reflection.
     */
    @Expose
    @JsonAdapter(ApiCartItemJsonAdapter.class)
    @SerializedName("items")
    private ApiCartItem[] mCartItems;

    @Expose
    @SerializedName("shipping_service")
    private CartShippingService shippingService;


    public ApiCartItem[] getCartItems() {
        return mCartItems;
    }

    public void setCartItems(ApiCartItem[] cartItems) {
        this.mCartItems = cartItems;
    }


    /**
     * Recomputes the count on every call and stores the text in mNbItemsFormatted, overwriting any
     * value given to setNbItemsFormatted.
     */
    @Override
    public String getNbItemsFormatted(){
        mNbItemsFormatted = String.valueOf( getNbItem());
        return mNbItemsFormatted;
    }

    /**
     * Counts units, not lines, and only for parent items: parents of quantity 2 and 3 plus a child
     * of quantity 1 give 5. A null items array gives 0.
     */
    public int getNbItem(){
        int nb = 0;
        if( mCartItems != null ){

            for(ApiCartItem item : mCartItems){
                if( item.isParent())
                    nb +=item.getItemQuantity();
            }
        }



        return nb;
    }

    @Override
    public void setNbItemsFormatted(String f){
        this.mNbItemsFormatted = f;
    }

    /**
     * Returns null without a context; otherwise parses whatever JSON saveInSharedPreferences last
     * wrote under the same key.
     */
    public static Cart getSavedCart(Context context) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String str = preferences.getString("com.zenravel.mbv_commerce_plugin.entity.Cart2", "");
            return gson.fromJson(str, Cart.class);
        }
        return null;
    }

    public void saveInSharedPreferences(Context context) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            // Serializes this whole object, inherited Order fields included, with a plain Gson
            // that does not filter on @Expose.
            String profileString = gson.toJson(this);
            editor.putString("com.zenravel.mbv_commerce_plugin.entity.Cart2", profileString);
            // apply writes asynchronously, so the value is visible in memory at once but may not
            // be on disk yet.
            editor.apply();
        }
    }


    /**
     * False when no checkout state was received.
     */
    public boolean isAvailablePaymentOnSite() {
        return mStateCheckout != null && mStateCheckout.isAvailablePaymentOnSite();
    }

    public String getPaymentOnSiteLabel() {
        return mStateCheckout != null ? mStateCheckout.getPaymentOnSiteLabel() : null;
    }

    public StateCheckout getStateCheckout() {
        return mStateCheckout;
    }

    public String getStringOrderId(){
        return String.valueOf(getOrderId().intValue());
    }

    public String getWishTime() {
        return mCustomerWishTime;
    }

    /**
     * Returns a map built by the foodmarket package's CartItemViewModel, while
     * newGenerateViewModels returns a list from this package's class; both return null when there
     * are no items.
     */
    public HashMap<String, IEntity> generateViewModels(Context c){
        if(mCartItems != null){
            return com.zenravel.old_foodmarket.foodmarket.model.cart.CartItemViewModel.generateViewModels(c,mCartItems);
        }
        return null;
    }

    public ArrayList<CartItemViewModel> newGenerateViewModels(Context c){
        if(mCartItems != null){
            return CartItemViewModel.generateViewModels(c,mCartItems);
        }
        return null;
    }

    public void addItem(ICartItem item) {
    }

    /**
     * Keys each availability as availability_ plus its uid and gives it a sort number from its
     * position, so the third in the array gets 2. A repeated uid replaces the earlier entry,
     * though numbering still advances. Missing or empty input yields an empty map, never null.
     */
    public HashMap<String, IEntity> getAvailabilities() {
        HashMap<String, Availability> items = new HashMap<>();
        if(this.mStateCheckout != null) {
            Availability[] mAv = mStateCheckout.getAvailabilities();
            if( mAv != null && mAv.length > 0 ){
                int num = 0;
                for(Availability av : mAv ){
                    av.setSortNum(num);
                    items.put("availability_"+av.getUid(), av);
                    num++;
                }
            }


        }
        // The raw cast reinterprets the map's value type without copying it.
        return (HashMap)items;
    }

    public ShippingLimits getShippingLimits() {
        return shippingService.getShippingLimits();
    }

    /**
     * Nested holder for the shipping_service object; only its limits key is read.
     */
    public class CartShippingService {
        @SerializedName("limits")

        @Expose
        private ShippingLimits shippingLimits;

        public ShippingLimits getShippingLimits() {
            return shippingLimits;
        }
    }


}
