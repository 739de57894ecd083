/*
 * Hooks the core UI into an activity. When the activity is attached, it looks up the "MBVCoreUi"
 * media loader class and module factory from the MobyKApplication, and it stops with CoreError if
 * either is missing. onCreate builds the intent filter and registers a broadcast receiver whose
 * SEND_MESSAGE callbacks appear through the activity's showMessage; onDestroy unregisters it. As
 * an event handler it reacts only to "onRequestOpenComboBox". It then opens the row's accessory
 * activity and remembers that row, so onActivityResult can write the returned selection back to
 * it.
 */
package com.zenravel.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiver;
import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiverListener;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielListVo;
import com.zenravel.client.android.mobyk.services.requestManager.media.MediaLoaderFactory;
import com.zenravel.client.android.mobyk.view.element.AccessoryViewInterface;
import com.zenravel.core.ui.view.element.accessory.AbstractAccessoryRowFormElementView;
import com.zenravel.plugin.context.IContextContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Core of the ZenraVel engine.
 */
public class CoreUiDelegate extends SimpleActivityDelegate implements MobyKBroadcastReceiverListener, IEventHandler {


    /**
     * Created in doAddReceiver and cleared in removeReceiver; it is non-null only between onCreate
     * and onDestroy.
     */
    private MobyKBroadcastReceiver mMSReceiver;

    private IntentFilter filter;

    /**
     * The row whose accessory activity was last opened; onActivityResult writes its result back to
     * this row.
     */
    private AccessoryViewInterface mActualAccessoryFormRowSelected;

    public final String TAG = "CoreUiDelegate";

    public CoreUiDelegate() {
        super();
    }

    @Override
    protected void setActivity(final AppCompatActivity activity) {
        super.setActivity(activity);

        // Requires the application to be a MobyKApplication; the lookup keys match
        // CoreUiPlugin.PLUGIN_ID and COMPONENTS_MEDIA_LOADER.
        MobyKApplication mobyKApplication = (MobyKApplication) activity.getApplication();
        Class coreClass = mobyKApplication.getResolverCustomClass().getCustomClass("MBVCoreUi", "medialoader");
        if (coreClass == null) {
            throw new CoreError("Error : Missing Core MediaLoader");
        } else {

            try {
                // The loader is set up by class name, so the resolved class must be one
                // MediaLoaderFactory can create; its MobyKException is rewrapped as CoreError.
                MediaLoaderFactory.initializeMediaLoader(coreClass.getCanonicalName());
            } catch (MobyKException e) {
                throw new CoreError(e.getMessage(), e);
            }
        }

        // The key matches CoreUiPlugin.COMPONENTS_MODULE_FACTORY; a found object is handed to the
        // activity, which must be a MobyKActivity.
        ModuleGenerator coreObject = (ModuleGenerator) mobyKApplication.getCustomObject("MBVCoreUi", "modulefactory");
        if (coreObject == null) {
            throw new CoreError("Error : Missing Core Module Factory");
        } else {

            ((MobyKActivity) activity).setModuleFactory(coreObject);
        }
    }

    /**
     * Needs filter to exist already, which onCreate ensures by creating it first; this delegate is
     * the listener for the receiver's callbacks.
     */
    private void doAddReceiver() {
        filter.addAction(MobyKBroadcastReceiver.SEND_MESSAGE);
        mMSReceiver = new MobyKBroadcastReceiver(this);
        getActivity().registerReceiver(mMSReceiver, filter);
    }

    /**
     * Must follow doAddReceiver; it unregisters the receiver, detaches this listener and leaves
     * mMSReceiver null.
     */
    private void removeReceiver() {
        getActivity().unregisterReceiver(mMSReceiver);
        mMSReceiver.setListener(null);
        mMSReceiver = null;
    }

    /**
     * Empty hook; this class does nothing with the intent.
     */
    protected void addParameter(Intent mainActivityI) {
    }

    @Deprecated
    public boolean bodyIsInActivity() {
        return false;
    }

    //Event Implémentation
    @Override
    public void registerEvent(String eventType, ISubscriber subscriber, List<MacroScriptVo> macroVoList) {
        //N'a aucune utilité pour le moment ici.
    }

    @Override
    public void unRegisterEvent(String eventType, ISubscriber subscriber) {
        //N'a aucune utilité pour le moment ici.
    }

    @Override
    public void publish(final IMobyContext context, Event event, final Map<String, Object> macroHelper) {
        publish(context, event, macroHelper, null);
    }

    @Override
    public void publish(final IMobyContext context, Event event, final Map<String, Object> macroHelper, final IContextContainer contextContainer) {
        // Any other event type is ignored. macroHelper must map "current_element" to an
        // AbstractAccessoryRowFormElementView: a missing entry throws NullPointerException, and
        // any other type throws ClassCastException.
        if ("onRequestOpenComboBox".equals(event.getEventType())) {
            AbstractAccessoryRowFormElementView accessoryRow = (AbstractAccessoryRowFormElementView) macroHelper.get("current_element");

            openAccessoryActivity(getActivity(), Objects.requireNonNull(accessoryRow));
        }

    }

    @Override
    public void addHandler(IEventHandler handler) {
        // This handler accepts no child handlers, so adding or removing one always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeHandler(IEventHandler handler) {
        throw new UnsupportedOperationException();
    }

    /**
     * @param activity activity where we launch the activity result.
     * @param accessoryViewInterface       the accesorry given.
     */
    public void openAccessoryActivity(Activity activity, AccessoryViewInterface accessoryViewInterface) {

        // Stored before the activity starts, so the result can later be matched to this row.
        mActualAccessoryFormRowSelected = accessoryViewInterface;

        Intent intent = new Intent(activity, this.mActualAccessoryFormRowSelected.getAccessoryActivityClass());

        intent.putExtra("accessory_referentiel_data_values", this.mActualAccessoryFormRowSelected.getReferentiel());
        intent.putParcelableArrayListExtra("referentiel_values", this.mActualAccessoryFormRowSelected.getActualValues());
        intent.putExtra("multi", this.mActualAccessoryFormRowSelected.isMultiChoice());
        intent.putExtra("required", this.mActualAccessoryFormRowSelected.isRequired());
        // The optional extras are added only when non-null, so the opened activity finds them
        // absent instead of null.
        if (null != this.mActualAccessoryFormRowSelected.getStringParams1()) {
            intent.putExtra("stringParams1", this.mActualAccessoryFormRowSelected.getStringParams1());
        }
        if (null != this.mActualAccessoryFormRowSelected.getParcelableParams1()) {
            intent.putExtra("parcelableParams1", this.mActualAccessoryFormRowSelected.getParcelableParams1());
        }
        if (null != this.mActualAccessoryFormRowSelected.getParcelableParams2()) {
            intent.putExtra("parcelableParams2", this.mActualAccessoryFormRowSelected.getParcelableParams2());
        }


        // The request code comes from the row; onActivityResult handles only request code 67.
        activity.startActivityForResult(intent, accessoryViewInterface.getRequestCode());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 67) {
            // resultCode is not examined; a stored row and non-null data are enough for the
            // "referentiel_result" list to be applied to the row.
            if (mActualAccessoryFormRowSelected != null && data != null) {

                ArrayList result = data.getParcelableArrayListExtra("referentiel_result");
                mActualAccessoryFormRowSelected.setSelected(result);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The filter must exist before doAddReceiver adds the SEND_MESSAGE action to it.
        filter = new IntentFilter();
        doAddReceiver();
    }

    @Override
    public void onDestroy() {

        // The receiver is unregistered before the superclass teardown, while getActivity() is
        // still in use.
        removeReceiver();
        super.onDestroy();
    }

    /**
     * Called by the receiver for SEND_MESSAGE broadcasts; it casts the activity to MobyKActivity
     * to show the text.
     */
    @Override
    public void receiveSendMessage(String s) {
        ((MobyKActivity) getActivity()).showMessage(s);
    }

    /**
     * Login failures are ignored by this delegate.
     */
    @Override
    public void receiveLoginFailed() {

    }

    /**
     * Reference lists received by broadcast are ignored here.
     */
    @Override
    public void receiveReferentiel(ReferentielListVo referentielListVo) {

    }


}
