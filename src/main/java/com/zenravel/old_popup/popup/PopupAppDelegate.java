/*
 * Opens popup dialogs on request and turns row clicks back into events. publish handles
 * ON_REQUEST_POPUP by resolving a parent and a child body module, building a controller for each
 * and showing both in a PopupFragment under the tag "dialog". It then forwards every event to the
 * handlers registered through addHandler, which are held as weak references. While the activity is
 * resumed, popupReceiver listens for the app-local POPUP_INTENT broadcast, and it re-dispatches an
 * EXECUTE broadcast as the event named in its extras, with the row index as a parameter.
 */
package com.zenravel.old_popup.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IResourcesResolver;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.SimpleActivityDelegate;
import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiver;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.ModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.old_popup.popup.fragment.PopupFragment;
import com.zenravel.old_popup.popup.model.PopupAction;
import com.zenravel.plugin.context.IContextContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PopupAppDelegate extends SimpleActivityDelegate implements IEventHandler {

	/**
	 * The prefix is computed once when the class loads, so senders must use this constant for
	 * their broadcasts to reach popupReceiver.
	 */
	public static final String POPUP_INTENT = MobyKBroadcastReceiver.generateUniqueKey() + "com.zenravel.plugin.popup.popupAction";
	public static final String ON_REQUEST_POPUP = "ON_REQUEST_POPUP";
	public static final String ON_REQUEST_POPUP_PARAMS = "ON_REQUEST_POPUP_PARAMS";
	/**
	 * Weak references let registered handlers be garbage collected; cleared entries are skipped in
	 * publish and pruned in removeHandler.
	 */
	private List<WeakReference<IEventHandler>> mHandlers = new ArrayList<>();

	public static final String PARAMS_TYPE = "type";
	public static final String PARAMS_ROW = "row";
	public static final String PARAMS_EVENT = "event";

	public enum EventType {
		CANCEL,
		EXECUTE
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(POPUP_INTENT);
		// Registered as not exported, so only broadcasts from inside this app are delivered; this
		// pairs with the unregister in onPause.
		ContextCompat.registerReceiver(getActivity(), popupReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onPause() {
		// Must balance the registration in onResume, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(popupReceiver);
		super.onPause();
	}

	private BroadcastReceiver popupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("ModuleGenerator", "Receive action");
			String type = intent.getStringExtra(PARAMS_TYPE);
			// The row is -1 when the extra is missing.
			int row = intent.getIntExtra(PARAMS_ROW, -1);
			HashMap<String, Object> params = new HashMap<>();
			params.put(PARAMS_ROW, row);

			// The type extra is required, and only EXECUTE dispatches; CANCEL or any other type is
			// dropped.
			if (type.equals(EventType.EXECUTE.name())) { // Ok pressed
				String event = intent.getStringExtra(PARAMS_EVENT);
				// For example, a click on row 2 of a popup with identifier list arrives as event
				// list_2 with params {row=2}.
				getEventDispatcher().dispatch(event, params);
			}
		}
	};

	private void openPopup(final PopupAction action) {
		// Resolves the parent first and the child inside its callback, so both modules exist
		// before any view is built.
		getResourcesResolver().getBodyModuleVo(this, action.getParentUid(), new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
			@Override
			public void onSuccess(final ModuleVo parentModuleVo) {
				getResourcesResolver().getBodyModuleVo(PopupAppDelegate.this, action.getChildUid(), new IResourcesResolver.ResourcesResolverCallback<ModuleVo>() {
					@Override
					public void onSuccess(ModuleVo childModuleVo) {
						MobyKActivity activity = (MobyKActivity)getActivity(); // To refacto
						// Both results are cast to BodyModuleVo, so both uids must name body
						// modules.
						BodyController parentController = activity.getModuleFactory().buildBodyModule(PopupAppDelegate.this, (BodyModuleVo) parentModuleVo);
						BodyController childController = activity.getModuleFactory().buildBodyModule(PopupAppDelegate.this, (BodyModuleVo) childModuleVo);


						FragmentManager fm = getActivity().getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						// A dialog already shown under the same tag is removed in the same
						// transaction, so each new popup replaces the last one.
						Fragment prev = fm.findFragmentByTag("dialog");
						if (prev != null) {
							ft.remove(prev);
						}
						// Puts this transaction on the back stack, so a back press undoes it.
						ft.addToBackStack(null);

						PopupFragment popupFragment = new PopupFragment();
						popupFragment.setBody(parentController, childController);
						popupFragment.setData(action.getData(), action.getIdentifier());
						popupFragment.show(ft, "dialog");
					}

					@Override
					public void onFailed(Throwable e) {

					}
				});
			}

			@Override
			public void onFailed(Throwable e) {
				// A parent module that cannot be resolved is raised as an Error rather than
				// logged.
				throw new Error("Module not found" + e.getLocalizedMessage(), e);
			}
		});
	}

	@Override
	public void publish(IMobyContext context, Event event, Map<String, Object> params) {
		// Forwards to the four-argument form with a null container.
		publish(context, event, params, null);
	}

	/**
	 * All event is sent here,
	 * You must  make a case on event type and write the appropriate code.
	 *
	 * @param context
	 * @param event
	 * @param params
	 * @param pActivity
	 */
	@Override
	public void publish(IMobyContext context, Event event, Map<String, Object> params, IContextContainer pActivity) {
		String eventType = event.getEventType();
		switch (eventType) {
			case ON_REQUEST_POPUP:
				// The instanceof check also rejects a missing entry, which is then logged instead
				// of opening a popup.
				if (params.get(ON_REQUEST_POPUP_PARAMS) instanceof PopupAction) {
					openPopup((PopupAction) params.get(ON_REQUEST_POPUP_PARAMS));
				} else {
					Log.e("ModuleGenerator", "Could'nt open popup, bad params :" + params.get(ON_REQUEST_POPUP_PARAMS));
				}
				break;
		}
		// Each event, whether handled above or not, is then passed to every live handler in
		// registration order.
		if (mHandlers != null) {
			for (WeakReference<IEventHandler> reference : mHandlers) {
				if (reference.get() != null) {
					reference.get().publish(context, event, params,pActivity);
				}
			}
		}
	}


	@Override
	public void registerEvent(String event, ISubscriber subscriber, List<MacroScriptVo> macroVoList) {

	}

	@Override
	public void unRegisterEvent(String event, ISubscriber subscriber) {

	}


	@Override
	public void addHandler(IEventHandler handler) {
		if (mHandlers == null) {
			mHandlers = new ArrayList<>();
		}
		// Duplicates are not checked, so a handler added twice receives each event twice.
		mHandlers.add(new WeakReference<>(handler));
	}

	@Override
	public void removeHandler(IEventHandler handler) {
		if (mHandlers != null) {
			Iterator<WeakReference<IEventHandler>> iterator = mHandlers.iterator();
			while (iterator.hasNext()) {
				WeakReference<IEventHandler> reference = iterator.next();
				// Drops the given handler and any collected reference
				if (reference.get() == null || reference.get().equals(handler)) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Manage the response from an activity started with startActivityForResult
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
