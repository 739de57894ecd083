/*
 * Map-based blank page whose only work is to give the base class a fixed lat/lon field id and a
 * fixed map element uid. All map behaviour comes from BlankPageWithMapModuleView.
 */
package com.zenravel.delmazza.module;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class PostCommandModuleView extends BlankPageWithMapModuleView {

    public PostCommandModuleView(IMobyActivity mobyContext, BlankPageModuleVo blankPageModuleVo, PageLayoutManager pageManager) {
        super(mobyContext, blankPageModuleVo, pageManager);
    }

    @Override
    protected Integer getLatLonFieldId() {
        return 36452;
    }

    @Override
    protected String getMapElementUid() {
        return "4E78757C-5FD2-1BD2-A7A7-33D0048BCFE8";
    }
}
