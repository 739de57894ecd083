/*
 * Declares a plugin event keyed "previewPriceRefreshed" that carries one Price entity under
 * "preview_price", set by a chainable setter after construction.
 */
package com.zenravel.application.base.event;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.plugin.PluginEvent;
import com.zenravel.mbv_commerce_plugin.entity.Price;

@PluginEvent.EventName(key = "previewPriceRefreshed")
public class PreviewPriceRefreshedEvent extends PluginEvent {

    @Parameter(key = "preview_price")
    private Price mPreviewPrice;

    /**
     * Keeps the caller's Price reference without copying it; null is stored as is.
     */
    public PreviewPriceRefreshedEvent setPreviewPrice(Price previewPrice) {
        this.mPreviewPrice = previewPrice;
        return this;
    }

    public PreviewPriceRefreshedEvent(IMobyContext context) {
        super(context);
    }

}
