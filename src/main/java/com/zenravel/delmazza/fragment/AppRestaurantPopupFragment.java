/*
 * Popup that reuses the parent's valid-popup view and makes a tap anywhere on its root dismiss it.
 */
package com.zenravel.delmazza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenravel.old_popup.popup.fragment.ValidPopupFragment;

public class AppRestaurantPopupFragment extends ValidPopupFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast assumes the parent's view is a FrameLayout. Any other root type throws
        // ClassCastException here.
        FrameLayout root = (FrameLayout) super.onCreateView(inflater,
            container, savedInstanceState);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return root;
    }
}
