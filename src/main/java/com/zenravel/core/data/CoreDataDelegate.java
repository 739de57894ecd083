/*
 * Activity delegate that ties the context plugin into an activity's lifecycle. onCreate
 * initializes the ContextProxy with this delegate, then listens for context changes from two
 * sources: a broadcast with a "params" extra and EventBus ContextUpdateEvent posts. Both end in
 * the private onContextUpdate(String). setActivity installs the application's resources manager on
 * the activity, and onDestroy undoes both listener registrations. Each update refreshes the root
 * activity when the body module's request reads the changed variable, then passes the path to the
 * header, footer and body modules.
 */
package com.zenravel.core.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.client.android.mobyk.exception.PluginError;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.FooterController;
import com.zenravel.client.android.mobyk.view.module.HeaderController;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class CoreDataDelegate extends SimpleActivityDelegate
{
	/**
	 * Broadcast route for context updates; the changed variable path arrives in the "params"
	 * string extra.
	 */
	private BroadcastReceiver contextUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String params = intent.getStringExtra("params");
			onContextUpdate(params);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// Looks the proxy up by the same name the CoreDataPlugin constructor registers it
			// under.
			ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
			contextProxy.initializeContext(this);
		} catch (JSONException e) {
			// A definition-loading failure becomes an unchecked PluginError, so neither listener
			// below is registered.
			throw new PluginError("Failed to load context definitions");
		}

		// Both registrations here are undone in onDestroy; a receiver still registered after
		// destroy would keep getting broadcasts.
		this.getContext().registerReceiver(contextUpdatedReceiver, new IntentFilter(ContextProxy.getStateContextUpdatedNotification()));
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus route; ThreadMode.MAIN delivers the event on the main thread, so modules are
	 * updated on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onContextUpdate(ContextProxy.ContextUpdateEvent event)
	{
		onContextUpdate(event.getVariablePath());
	}

	@Override
	protected void setActivity(AppCompatActivity activity)
	{
		super.setActivity(activity);

		((MobyKApplication)activity.getApplication()).getCustomObject("MBVCoreData", "resourcesManager");

		// The manager is an application-level custom object, found under scope "MBVCoreData" and
		// name "resourcesManager".
		ResourcesManager resolver = (ResourcesManager)((MobyKApplication)activity.getApplication()).getCustomObject("MBVCoreData", "resourcesManager");

		// A missing manager throws a CoreError instead of leaving the activity without a resources
		// resolver.
		if ( resolver == null )
			throw new CoreError("Error : Missing Core Ressources Manager");

		// The manager is initialized with this delegate before the activity receives it.
		resolver.initialize(this);

		((MobyKActivity)activity).setResourcesResolver(resolver);
	}

	@Override
	public void onDestroy()
	{
		// Unregisters both listeners before the base teardown, the reverse of their order in
		// onCreate.
		EventBus.getDefault().unregister(this);
		this.getContext().unregisterReceiver(contextUpdatedReceiver);

		super.onDestroy();
	}

	/**
	 * Each module getter casts the activity to RootControllerActivity, so any other activity type
	 * causes a ClassCastException.
	 */
	@Deprecated
	private BodyController getBodyModule()
	{
		return ((RootControllerActivity)this.getActivity()).getBodyModule();
	}

	@Deprecated
	private HeaderController getHeaderModule()
	{
		return ((RootControllerActivity)this.getActivity()).getHeaderModule();
	}

	@Deprecated
	private FooterController getFooterModule()
	{
		return ((RootControllerActivity)this.getActivity()).getFooterModule();
	}

	/**
	 * Example: if the body module's request has variable entity "user/name" and that path changes,
	 * the whole root activity is refreshed, and all three modules are still notified afterwards.
	 */
	private void onContextUpdate(String variablePath) {
		// Modules are updated manually through RootControllerActivity.

		RequestParamsVo moduleRequest = null;
		if(getBodyModule() != null) {
			moduleRequest = getBodyModule().getRequest();
		}

		// A refresh needs a non-null path, a body request and an inner request; a null path skips
		// the refresh, but the modules below still receive null.
		if (variablePath != null && moduleRequest != null && moduleRequest.getRequest() != null && variablePath.equals(moduleRequest.getRequest().getVariableEntity())) {
			((RootControllerActivity)this.getActivity()).refresh();
		}

		// Modules are notified in header, footer, body order, after any refresh.
		if (getHeaderModule() != null)
			getHeaderModule().receiveContextUpdatedNotification(variablePath);

		if (getFooterModule() != null)
			getFooterModule().receiveContextUpdatedNotification(variablePath);

		if (getBodyModule() != null)
			getBodyModule().receiveContextUpdatedNotification(variablePath);
	}
}
