/*
 * Shows a full-screen dialog whose content is drawn by a body controller passed in through
 * setBody, optionally with a list built from setData. Both setters must run before the view is
 * created, and an instance recreated by the system has neither, so it dismisses itself. The view
 * pass looks up tagged views named in the mbv_popup custom settings. A RecyclerView sized to the
 * data is laid over the list placeholder, the background grows by the same amount, and the cancel
 * view broadcasts a CANCEL event. Any POPUP_INTENT broadcast received while the fragment exists
 * dismisses it.
 */
package com.zenravel.old_popup.popup.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenravel.client.android.mobyk.exception.SettingsException;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.mbv_commerce_plugin.R;
import com.zenravel.old_popup.popup.PopupAppDelegate;
import com.zenravel.old_popup.popup.adapter.PopupAdapter;

import java.util.List;
import java.util.Objects;

public class PopupFragment extends DialogFragment {

    /**
     * Draws the popup's content and finds its tagged views; only setBody assigns it, so it is null
     * after the system recreates the fragment.
     */
    protected BodyController mBody;
    /**
     * Its module is read as a ListModuleVo for the cell height, and it is handed to each
     * PopupAdapter; it is used only when a list tag is found.
     */
    protected BodyController mChild;
    private List<? extends IEntity> mData;
    private String mIdentifier;


    /**
     * Registered in onCreate and removed in onDestroy, so it listens for the fragment's whole
     * life; the cancel and validate buttons send this same action, so their own broadcasts come
     * back here too.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips dismiss once the fragment has been detached from its activity.
            if (!isDetached())
                dismiss();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
        IntentFilter filter = new IntentFilter(PopupAppDelegate.POPUP_INTENT);
        // Registered on the context rather than the dialog, so a matching broadcast sent from
        // anywhere in the app closes the popup.
        Objects.requireNonNull(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        Objects.requireNonNull(getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_dialog, container, false);
        RelativeLayout ll = rootLayout.findViewById(R.id.container);
        if (mBody == null) {
            // recreated by the system (a turned screen, a restored process): its body controller went with the old activity
            dismissAllowingStateLoss();
            return rootLayout;
        }

        // Content must be drawn into the container first, because the tag lookups below search
        // only the views it creates.
        mBody.drawElementsInGroupView(ll);

        int screenWidth;
        int screenHeight;
        // Stays 0 when there is no list tag, which leaves the background height unchanged.
        int newHeight = 0;

        try {
            // Tag names come from the mbv_popup custom settings; a SettingsException from any
            // lookup skips the rest of this block, but the window is still sized below.
            List<View> list = mBody.findViewWithTag(ll, mBody.getMobyContext().getSettingsAccessor().getCustomSettingsString("mbv_popup", "tagListPopup"));

            if (list.size() > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) list.get(0).getLayoutParams();
                newHeight = configureList(ll, layoutParams);
            }

            List<View> list2 = mBody.findViewWithTag(ll, mBody.getMobyContext().getSettingsAccessor().getCustomSettingsString("mbv_popup", "tagBgPopup"));
            if (list2.size() > 0) {
                View bg = list2.get(0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
                // Grows by the list's extra height from configureList, e.g. 100 px more when a 200
                // px placeholder becomes a 300 px list; a negative value shrinks it.
                layoutParams.height += newHeight;
                bg.setLayoutParams(layoutParams);
            }

            List<View> list3 = mBody.findViewWithTag(ll, mBody.getMobyContext().getSettingsAccessor().getCustomSettingsString("mbv_popup", "tagCancelButton"));

            if (list3.size() > 0) {
                View cancel = list3.get(0);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(PopupAppDelegate.POPUP_INTENT);
                        i.putExtra("type", PopupAppDelegate.EventType.CANCEL.name());
                        // The broadcast also reaches this fragment's own receiver, and dismiss is
                        // also called here directly.
                        Objects.requireNonNull(getActivity()).sendBroadcast(i);

                        dismiss();
                    }
                });
            }


        } catch (SettingsException e) {
            e.printStackTrace();
        }

        screenWidth = SizeUtils.getScreenWidth(getContext());
        screenHeight = SizeUtils.getScreenHeight(getContext());

        // Stretches the window to the full screen; the dialog already exists at this point, since
        // DialogFragment creates it before onCreateView.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(screenWidth, screenHeight);

        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));

        return rootLayout;
    }

    // Returns how much taller the list became compared to its placeholder
    private int configureList(RelativeLayout ll, RelativeLayout.LayoutParams layoutParams) {
        // A new list view is built on every call, so each view pass adds another one to the
        // container.
        RecyclerView m = new RecyclerView(Objects.requireNonNull(getContext()));
        m.setLayoutManager(new LinearLayoutManager(getContext()));


        // Row count times the cell height converted by SizeUtils.getOptimalHeight, e.g. 5 items at
        // 60 px give 300 px; an empty list gives 0.
        int newHeight = mData.size() * SizeUtils.getOptimalHeight(getContext(), ((ListModuleVo) mChild.getModule()).getCellHeight());
        int oldHeight = layoutParams.height;

        layoutParams.height = newHeight;
        // The placeholder's own params object is changed and reused, so the list takes its
        // position rules and the placeholder's stored height also becomes newHeight.
        m.setLayoutParams(layoutParams);

        m.setAdapter(new PopupAdapter(mChild, mData, mIdentifier));
        ll.addView(m, layoutParams);

        return newHeight - oldHeight;
    }

    /**
     * Must be called before the view is created; if mBody is null at that point, the popup
     * dismisses itself.
     */
    public void setBody(BodyController body, BodyController child) {
        mBody = body;
        mChild = child;
    }

    /**
     * The entities and identifier go unchanged to the PopupAdapter; mData must be non-null when
     * the layout carries a list tag.
     */
    public void setData(List<? extends IEntity> data, String identifier) {
        mData = data;
        mIdentifier = identifier;
    }
}
