/*
 * Confirmation popup that keeps the tap-to-dismiss behaviour and also closes itself four seconds
 * after its view is created.
 */
package com.zenravel.delmazza.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FirstOrderPromoConfirmationPopupFragment extends AppRestaurantPopupFragment {

    /**
     * Handler() binds to the looper of the thread that constructs the fragment.
     */
    final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout root = (FrameLayout) super.onCreateView(inflater,
            container, savedInstanceState);

        // A new delayed dismiss is posted on each view creation, and nothing here removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 4000);

        return root;
    }
}
