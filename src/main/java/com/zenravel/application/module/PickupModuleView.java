/*
 * Sets up the slider page with a map for pickup. The subclass supplies the tag of the map element
 * and the field model id that the base class passes to getLatLonFieldId.
 */
package com.zenravel.application.module;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.delmazza.module.SliderBlankPageWithMapModuleView;

public class PickupModuleView extends SliderBlankPageWithMapModuleView {

    /**
     * Returned unchanged by getLatLonFieldId below.
     */
    private static final int PICKUP_ADRESS_FIELD_MODEL_ID = 36452;
    public PickupModuleView(IMobyActivity mobyActivity, BlankPageModuleVo params, MobyController.PageLayoutManager base_manager) {
        super(mobyActivity, params, base_manager);
    }

    @Override
    protected String getMapElementUid() {
        return "065078A4-D2D1-B3E7-4E00-3372B9645E0A";
    }

    @Override
    protected Integer getLatLonFieldId() {
        return PICKUP_ADRESS_FIELD_MODEL_ID;
    }
}
