/*
 * Declares a plugin event named requestOpenSlotPickerV2 that bundles a Store, a ShippingType, an
 * AvailabilitySlots provider and a selected Slot, plus a title label and an info-popup label. Each
 * setter assigns one field and returns this, so the event is built by chaining calls after
 * construction with an IMobyContext. Any parameter left unset remains null, and each object passed
 * in is stored by reference, not copied.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.AvailabilitySlots;
import com.zenravel.mbv_commerce_plugin.entity.ShippingType;
import com.zenravel.mbv_commerce_plugin.entity.Slot;
import com.zenravel.mbv_commerce_plugin.entity.Store;

@PluginEvent.EventName(key = "requestOpenSlotPickerV2")
public class RequestOpenSlotPickerV2Event extends PluginEvent {

    @PluginEvent.Parameter(key = "info_popup_label")
    private String mInfoPopupLabel;
    /**
     * Published under the key provider even though its type is AvailabilitySlots. setProvider is
     * the only method here that fills it.
     */
    @PluginEvent.Parameter(key = "provider")
    private AvailabilitySlots mProvider;
    @PluginEvent.Parameter(key = "selected_slot")
    private Slot mSelectedSlot;
    @PluginEvent.Parameter(key = "shipping_type")
    private ShippingType mShippingType;
    @PluginEvent.Parameter(key = "store")
    private Store mStore;
    @PluginEvent.Parameter(key = "title_label")
    private String mTitleLabel;

    public RequestOpenSlotPickerV2Event setStore(Store mStore) {
        this.mStore = mStore;
        return this;
    }

    public RequestOpenSlotPickerV2Event setShippingType(ShippingType mShippingType) {
        this.mShippingType = mShippingType;
        return this;
    }

    public RequestOpenSlotPickerV2Event setTitleLabel(String mTitleLabel) {
        this.mTitleLabel = mTitleLabel;
        return this;
    }

    public RequestOpenSlotPickerV2Event setInfoPopupLabel(String mInfoPopupLabel) {
        this.mInfoPopupLabel = mInfoPopupLabel;
        return this;
    }

    public RequestOpenSlotPickerV2Event setSelectedSlot(Slot mSelectedSlot) {
        this.mSelectedSlot = mSelectedSlot;
        return this;
    }

    /**
     * The argument name differs from the field name, but the method writes mProvider, which
     * travels under the key provider.
     */
    public RequestOpenSlotPickerV2Event setProvider(AvailabilitySlots availabilitySlots) {
        this.mProvider = availabilitySlots;
        return this;
    }


    public RequestOpenSlotPickerV2Event(IMobyContext context) {
        super(context);
    }
}
