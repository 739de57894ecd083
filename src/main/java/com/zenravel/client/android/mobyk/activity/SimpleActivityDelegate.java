/*
 * Base implementation of the activity delegate: every lifecycle and module hook is a no-op except
 * onResume and onPause, which track whether the activity is in the background. The activity,
 * resolver, dispatcher and settings accessor are held through weak references, so the delegate
 * does not keep them alive. Most context getters cast the activity to MobyKActivity and forward to
 * it, so they need setActivity to have been called with a MobyKActivity that is still alive.
 */
package com.zenravel.client.android.mobyk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.auth.MurUserVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.plugin.IEventDispatcher;
import com.zenravel.client.android.mobyk.plugin.IPluginSettings;
import com.zenravel.client.android.mobyk.plugin.IResolverClass;
import com.zenravel.client.android.mobyk.services.auth.MurAuthentificationAdapter;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.header.IBodyController;
import com.zenravel.client.android.mobyk.view.module.header.IFooterController;
import com.zenravel.client.android.mobyk.view.module.header.IHeaderController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.IManualContainer;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SimpleActivityDelegate implements IActivityDelegate, IMobyActivity {
    private WeakReference<AppCompatActivity> mActivity;
    private WeakReference<IResolverClass> mResolverCustomClass;
    private WeakReference<IEventDispatcher> mEventDispatcher;
    private WeakReference<IPluginSettings> mSettingsAccessor;
    protected boolean isBackground = false;

    /**
     * Clears any previous reference before wrapping the new activity. This must run before
     * getActivity, since the field is null until then.
     */
    protected void setActivity(AppCompatActivity pActivity) {
        if(mActivity != null) {
            mActivity.clear();
        }

        mActivity = new WeakReference<>(pActivity);
    }

    public AppCompatActivity getActivity() {
        // Returns null once the activity has been garbage-collected or onDestroy has cleared the
        // reference.
        return mActivity.get();
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
        // onResume and onPause keep isBackground in step with the activity's foreground state, for
        // subclasses to read.
        isBackground = false;
    }

    public void onPause() {
        isBackground = true;
    }

    public void onStop() {
    }

    /**
     * Drops the activity, resolver and dispatcher references. Afterwards, getters that forward to
     * the activity throw, except getContentAccessor, which returns null.
     */
    public void onDestroy() {
        if(mActivity != null) {
            mActivity.clear();
        }

        if(mResolverCustomClass != null) {
            mResolverCustomClass.clear();
        }

        if(mEventDispatcher != null) {
            mEventDispatcher.clear();
        }
    }

    @Override
    public void bodyModuleWillBeReady(BodyController controller) {

    }

    @Override
    public void bodyModuleDidReady(BodyController bodyController) {

    }

    @Override
    public void bodyModuleUpdateWithEntities(BodyController controller, IEntitiesResult iEntitiesResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * OnBack event return boolean to indicate if event is consumed or not
     */
    @Override
    public boolean onBackPressed(int applicationId) {
        // onBackPressed event not consumed
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public IContextContainer getActualCellContext() {
        // Casts to MobyKActivity and forwards. This and the similar getters below throw if the
        // activity is not a MobyKActivity or has been released.
        return ((MobyKActivity) getActivity()).getActualCellContext();
    }

    @Override
    public IContextContainer getBodyContext() {
        return ((MobyKActivity) getActivity()).getBodyContext();
    }

    @Override
    public IBodyController getActualBodyModule() {
        return ((MobyKActivity) getActivity()).getActualBodyModule();
    }

    @Override
    public IBodyController getPreviousBodyModule() {
        return ((MobyKActivity) getActivity()).getPreviousBodyModule();
    }

    @Override
    public IHeaderController getActualHeaderModule() {
        return ((MobyKActivity) getActivity()).getActualHeaderModule();
    }

    @Override
    public IFooterController getActualFooterModule() {
        return ((MobyKActivity) getActivity()).getActualFooterModule();
    }

    @Override
    public MurUserVo getUserProfile() {
        // Goes through getAuthenticateService, so it has the same need for a live MobyKActivity.
        return getAuthenticateService().getProfile();
    }

    @Override
    public IModuleNavigator getModuleLoader() {
        // The host activity itself serves as the module navigator.
        return (MobyKActivity) getActivity();
    }

    public int getApplicationId() {
        return ((MobyKActivity) getActivity()).getApplicationId();
    }

    public String getSnapshotUid() {
        return ((MobyKActivity) getActivity()).getSnapshotUid();
    }

    @Override
    public boolean useLocalPackage() {
        return ((MobyKActivity) getActivity()).useLocalPackage();
    }

    @Override
    public MurAuthentificationAdapter getAuthenticateService() {


        return ((MobyKActivity) getActivity()).getAuthenticateService();

    }

    @Override
    public IResolverClass getResolverCustomClass() {
        // Requires setResolverCustomClass to have run first; after onDestroy clears the reference
        // it returns null.
        return mResolverCustomClass.get();
    }

    @Override
    public IResourcesResolver getResourcesResolver() {
        return ((MobyKActivity) getActivity()).getResourcesResolver();
    }

    public void setResolverCustomClass(IResolverClass mResolverCustomClass) {
        if(this.mResolverCustomClass != null) {
            this.mResolverCustomClass.clear();
        }
        this.mResolverCustomClass = new WeakReference<>(mResolverCustomClass);
    }

    public void setDispatcher(IEventDispatcher dispatcher) {
        if(mEventDispatcher != null) {
            mEventDispatcher.clear();
        }
        mEventDispatcher = new WeakReference<>(dispatcher);
    }

    @Override
    public IEventDispatcher getEventDispatcher()
    {
        // Requires setDispatcher to have run first; returns null after onDestroy.
        return ((IEventDispatcher) mEventDispatcher.get());
    }

    /**
     * Does nothing in this class; events are not passed to the stored dispatcher.
     */
    public void dispatch(String pEvent, Map<String, Object> pEntityParams) {

    }

    @Override
    public IContentAccessor getContentAccessor() {

        // Returns null rather than throwing when the activity is gone. Use
        // getNotNullContentAccessor where a missing activity must be treated as an error.
        if(getActivity()!=null)
            return (((MobyKActivity) getActivity()).getContentAccessor());
        else
            return null;
    }

    @Override
    public IContentAccessor getNotNullContentAccessor() throws MobyKException {

        // Signals a released activity with a checked MobyKException instead of returning null.
        if(getActivity()==null)
            throw new MobyKException("Root Activity is destroy");
        else
            return (((MobyKActivity) getActivity()).getContentAccessor());
    }

    /**
     * Get settings of plugins
     * @return plugin configuration
     */
    public IPluginSettings getSettingsAccessor(){
        // Requires setSettingsAccessor to have run first.
        return mSettingsAccessor.get();
    }

    public Map<String, VariableDefinitionVo> getPluginVariableDefinitions() {
        return (((MobyKActivity) getActivity()).getPluginVariableDefinitions());
    }

    public void setSettingsAccessor(IPluginSettings pSettingsAccessor){
        mSettingsAccessor = new WeakReference<>(pSettingsAccessor);
    }

    public Context getContext(){
        // Same object that getActivity returns, typed as Context; null once the activity is
        // released.
        return mActivity.get();
    }

    public IManualContainer getPluginContext() {
        return (((MobyKActivity) getActivity()).getPluginContext());
    }
}
