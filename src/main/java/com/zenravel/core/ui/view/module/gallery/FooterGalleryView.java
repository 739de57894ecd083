/*
 * A CellController subclass with no behaviour of its own: it only passes the activity, layout
 * resource id and page layout manager on to the CellController constructor.
 */
package com.zenravel.core.ui.view.module.gallery;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.view.module.CellController;
import com.zenravel.client.android.mobyk.view.module.MobyController;

public class FooterGalleryView<T extends ViewGroup> extends CellController<T>{
	private final static String TAG = "FooterGalleryView"; 
	
	public FooterGalleryView(IMobyActivity aContext, int resourceId,
			MobyController.PageLayoutManager<T> layoutManager) {
		super(aContext, resourceId, layoutManager);
	}

}
