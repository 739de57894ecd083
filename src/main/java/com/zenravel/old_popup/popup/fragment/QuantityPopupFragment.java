/*
 * Dialog that lets the user step an integer quantity up or down and, on validation, stores it in
 * the activity's context and dispatches a named event. showPopup is the entry point: it keeps the
 * activity weakly, seeds the quantity from the context variable, and shows the dialog in place of
 * any fragment tagged "dialog". onCreateView then draws the body and wires the quantity label and
 * the plus, minus and validate buttons. It finds them by tags that subclasses can override.
 * mQuantity is shared by the buttons and the label, and validation reads the label text.
 */
package com.zenravel.old_popup.popup.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.mbv_commerce_plugin.R;
import com.zenravel.old_popup.popup.events.ValidateQuantityEvent;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuantityPopupFragment extends DialogFragment {

    private static final String TAG = QuantityPopupFragment.class.getName();
    private Button mButtonMinus;
    private Button mButtonPlus;
    private Button mButtonValidate;
    private TextView mTextViewQuantity;
    private BodyController mBodyModuleView;
    private RelativeLayout mContainer;
    /**
     * Stays 1 when the context holds no Number or String for the quantity variable.
     */
    private int mQuantity = 1;

    /**
     * Set only by showPopup; getMobyActivity returns whatever the weak reference still holds,
     * which is null once the activity is collected.
     */
    private WeakReference<IMobyActivity> mIMobyActivityReference;
    private String mQuantityVarName;
    private String mCustomEventVarName;

    public IMobyActivity getMobyActivity() {
        return mIMobyActivityReference.get();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog, container);

        mContainer = rootView.findViewById(R.id.container);

        // mBodyModuleView is assigned only in showPopup; without it, only an error is logged and
        // the container stays empty.
        if (mBodyModuleView != null) {
            mBodyModuleView.drawElementsInGroupView(mContainer);

            initElementsViews();
        } else {
            Log.e(TAG, "onCreateView: Need to set mBodyModuleView ");
        }

        return rootView;
    }

    /**
     * Returns the first view with the tag if it is a Button, otherwise logs and returns null;
     * callers skip attaching a listener on null.
     */
    private Button getButtonWithTag(String tag) {
        Button button = null;
        List<View> textViews = mBodyModuleView.findViewWithTag(mContainer, tag);

        if (textViews != null && !textViews.isEmpty()) {
            if (textViews.get(0) instanceof Button) {
                button = (Button) textViews.get(0);
            } else {
                Log.e(TAG, "initElementsViews: textViews.get(0) not instanceof TextView ...");
            }
        } else {
            Log.e(TAG, "initElementsViews: textViews != null && !textViews.isEmpty()");
        }

        return button;
    }

    private void initElementsViews() {
        List<View> textViews = mBodyModuleView.findViewWithTag(mContainer, quantityLabelTag());

        if (textViews != null && !textViews.isEmpty()) {
            if (textViews.get(0) instanceof TextView) {
                mTextViewQuantity = (TextView) textViews.get(0);

                // The label starts at the seeded quantity, so the user sees the current context
                // value, or 1 by default.
                mTextViewQuantity.setText(String.valueOf(mQuantity));
            } else {
                Log.e(TAG, "initElementsViews: textViews.get(0) not instanceof TextView ...");
            }
        } else {
            Log.e(TAG, "initElementsViews: textViews != null && !textViews.isEmpty()");
        }

        mButtonPlus = getButtonWithTag(plusButtonTag());
        if (mButtonPlus != null) {
            mButtonPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonPlusClicked();
                }
            });
        }

        mButtonMinus = getButtonWithTag(minusButtonTag());
        if (mButtonMinus != null) {
            mButtonMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonMinusClicked();
                }
            });
        }

        mButtonValidate = getButtonWithTag(validateButtonTag());
        if (mButtonValidate != null) {
            mButtonValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    validateClicked();
                }
            });
        }
    }

    private void validateClicked() {
        // The stored value is the label text, which the plus and minus handlers keep equal to
        // mQuantity.
        String quantityStr = mTextViewQuantity.getText().toString();

        // An empty label skips storing and dispatching, but the dialog is still dismissed below.
        if (!quantityStr.isEmpty()) {

            try {
                // The quantity is stored before the event is dispatched so listeners can read the
                // new value from the context.
                ApplicationUtils.putInContext(getMobyActivity().getNotNullContentAccessor(), mQuantityVarName, quantityStr);

                ValidateQuantityEvent validateQuantityEvent = new ValidateQuantityEvent(getMobyActivity(), this.mCustomEventVarName);
                validateQuantityEvent.dispatch();

            } catch (MobyKException | ContextOperationException e) {
                // If storing fails, the event is not dispatched, and the dialog still closes.
                e.printStackTrace();
            }
        }

        QuantityPopupFragment.this.dismiss();
    }

    private void buttonMinusClicked() {
        // The value is clamped at 0: from 1 one click gives 0, and further clicks stay at 0; the
        // plus button has no upper bound.
        mQuantity--;
        if (mQuantity <= 0) {
            mQuantity = 0;
        }
        mTextViewQuantity.setText(String.valueOf(mQuantity));
    }

    private void buttonPlusClicked() {
        mQuantity++;
        mTextViewQuantity.setText(String.valueOf(mQuantity));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public int showPopup(IMobyActivity context, BodyController body, String quantityVarName, String customEventVarName) {

        mIMobyActivityReference = new WeakReference<>(context);

        // The activity passed in must also be an AppCompatActivity, or this cast throws.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any earlier fragment tagged "dialog" is removed in the same transaction, so only one
        // such dialog shows. The back stack entry lets Back undo the transaction.
        Fragment prev = fm.findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        mBodyModuleView = body;

        // The quantity is seeded before show so that onCreateView displays the context value.
        setQuantityVarName(quantityVarName, context);

        mCustomEventVarName = customEventVarName;

        setCancelable(true);

        // show commits the transaction and returns its back stack id.
        return super.show(ft, "dialog");
    }

    private void setQuantityVarName(String quantityVarName, IMobyContext context) {

        mQuantityVarName = quantityVarName;

        try {
            // A Number is truncated by intValue, so 2.7 gives 2. A String is parsed as a decimal
            // integer, so "3" gives 3. Any other value leaves mQuantity unchanged.
            Object valueInContext = ApplicationUtils.getValueInContext(context.getNotNullContentAccessor(), quantityVarName);

            if (valueInContext instanceof Number) {
                mQuantity = ((Number) valueInContext).intValue();
            } else if (valueInContext instanceof String) {
                mQuantity = Integer.valueOf((String) valueInContext);
            } else {
                Log.e(TAG, "setQuantityVarName: valueInContext not instanceof Number ...");
            }

        } catch (MobyKException | ContextOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * These tag hooks are protected so subclasses can match layouts whose elements use other tags.
     */
    protected String minusButtonTag() {
        return "BUTTON_MINUS";
    }

    protected String plusButtonTag() {
        return "BUTTON_PLUS";
    }

    protected String quantityLabelTag() {
        return "QUANTITY";
    }

    protected String validateButtonTag() {
        return "BUTTON_VALIDATE";
    }
}
