/*
 * Adds a confirm step to the popup and reports the outcome. The VALIDATE view sets the success
 * flag, broadcasts EXECUTE and dismisses, while the CANCEL view broadcasts CANCEL and dismisses.
 * When the fragment is destroyed, whether by either button, a broadcast or any other dismissal,
 * the listener gets success only if validate was clicked and failure otherwise. showPopup puts it
 * on screen through the activity's support fragment manager, replacing any fragment already shown
 * under the same tag.
 */
package com.zenravel.old_popup.popup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.mbv_commerce_plugin.R;
import com.zenravel.old_popup.popup.PopupAppDelegate;

import java.util.List;
import java.util.Objects;

public class ValidPopupFragment extends PopupFragment {

    /**
     * Starts false, is set true only by the VALIDATE click, and is read in onDestroy.
     */
    private boolean mIsSuccess;
    private PopupListener mListener;

    public ValidPopupFragment() {
        super();
        mIsSuccess = false;
    }

    public boolean isIsSuccess() {
        return mIsSuccess;
    }

    public void setIsSuccess(boolean success) {
        mIsSuccess = success;
    }

    public PopupListener getmListener() {
        return mListener;
    }

    public void setmListener(PopupListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the listener is told while the broadcast receiver is
        // still registered; without a listener the outcome is dropped.
        if (mListener != null) {
            if (mIsSuccess) mListener.success();
            else mListener.failure();
        }
        super.onDestroy();
    }

    public interface PopupListener {
        void success();

        void failure();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The parent draws the body, wires its own tagged views and sizes the window; when mBody
        // is null it has already dismissed, so nothing more is wired.
        FrameLayout rootLayout = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout ll = rootLayout.findViewById(R.id.container);
        if (mBody == null) {
            return rootLayout;
        }

        // These tags are fixed strings, unlike the parent's tags, which come from settings.
        List<View> list = mBody.findViewWithTag(ll, "VALIDATE");

        if (list.size() > 0) {
            View validate = list.get(0);
            validate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Set before dismiss so that onDestroy, which follows the dismissal, reports
                    // success.
                    mIsSuccess = true;

                    Intent i = new Intent(PopupAppDelegate.POPUP_INTENT);
                    i.putExtra("type", PopupAppDelegate.EventType.EXECUTE.name());
                    Objects.requireNonNull(getActivity()).sendBroadcast(i);

                    dismiss();
                }
            });
        }

        List<View> list2 = mBody.findViewWithTag(ll, "CANCEL");

        if (list2.size() > 0) {
            View cancel = list2.get(0);
            // setOnClickListener replaces any listener the parent set on the same view.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(PopupAppDelegate.POPUP_INTENT);
                    i.putExtra("type", PopupAppDelegate.EventType.CANCEL.name());
                    Objects.requireNonNull(getActivity()).sendBroadcast(i);

                    dismiss();
                }
            });
        }

        return rootLayout;
    }

    public int showPopup(Context context, BodyController body) {



        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");

        // Removing a previous fragment tagged dialog in the same transaction keeps only one
        // fragment under that tag.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);


        // Only the body is set here; the child stays null and setData is not called.
        setBody(body, null);


        setCancelable(true);

        // Commits the transaction and returns its back-stack identifier, as DialogFragment.show
        // does when given a transaction.
        return super.show(ft, "dialog");
    }
}
