/*
 * Declares a plugin event keyed "onSlotPickerValidation" that carries a Store under
 * "selected_restaurant" and a string under "restaurant_nid". Each is set by its own chainable
 * setter.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "onSlotPickerValidation")
public class OnSlotPickerValidationEvent extends PluginEvent {

    @Parameter(key = "selected_restaurant")
    private Store mSelectedRestaurant;

    /**
     * Set separately from the nid below; nothing in this class checks that the two values describe
     * the same store.
     */
    public OnSlotPickerValidationEvent setSelectedRestaurant(Store selectedRestaurant) {
        this.mSelectedRestaurant = selectedRestaurant;
        return this;
    }

    @Parameter(key = "restaurant_nid")
    private String mRestaurantNid;

    /**
     * Either setter may be skipped, leaving its parameter null, and the two can be chained in any
     * order.
     */
    public OnSlotPickerValidationEvent setRestaurantNid(String restaurantNid) {
        this.mRestaurantNid = restaurantNid;
        return this;
    }

    public OnSlotPickerValidationEvent(IMobyContext context) {
        super(context);
    }

}
