/*
 * Opens the module named by an action's view uid, or refreshes the current body in place, and
 * carries context over to it. execute saves the selected entity and the old body's view context,
 * and may validate an entity request. It then either loads a new module, whose listener sets the
 * request, context mapping and view context on the new controller, or updates the current body
 * directly. Success is reported only from bodyIsReady, for the body whose uid matches mViewUid.
 * Failures in execute finish immediately.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.IModuleNavigator;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.enums.ActionType;
import com.zenravel.client.android.mobyk.object.action.ActionScopeType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.commons.ContextMapping;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.command.ICallModuleCommand;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.SimpleContext;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IEntityContentAccessor;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoToModuleCommand extends SimpleCommand implements ICallModuleCommand {
	private static final String TAG = "GoToModuleCommand";

	/**
	 * Uid of the module this command is waiting for; bodyIsReady compares each ready body against
	 * it.
	 */
	String mViewUid = null;

	protected List<ContextMapping> mContextMapping;

	/**
	 * scopeType and previousViewContext are set only when a body was shown before navigation; the
	 * load listener reads scopeType only when previousViewContext is non-null.
	 */
	private ActionScopeType scopeType;
	private SimpleContext previousViewContext;
	/**
	 * Holds the selection taken before navigation, which bodyIsReady reapplies to the new body.
	 */
	IEntityContentAccessor mPreviousSelectedEntity;
	/**
	 * Request handed to the loaded controller; the load listener clears it once the request has
	 * been set.
	 */
	private RequestParamsVo mRequestParamsVo;

	public GoToModuleCommand() {
	}

	@Override
	public void execute(IMobyContext mobyActivity, Object data) {
		super.execute(mobyActivity, data);
		Map<String, Object> dataMap = (Map<String, Object>) data;

		ActionVo action = (ActionVo) dataMap.get("PARAM_ACTION");

		mContextMapping = action.getContextMapping();

		IContentAccessor contentAccessor = mobyActivity.getContentAccessor();
		
		// The selection is read before the accessor is given new events and script context, so it
		// reflects the screen being left.
		mPreviousSelectedEntity = mobyActivity.getContentAccessor().getEntitiesContentAccessor().getSelected();
		
		// The events and script context are placed in the accessor first, so that the in-place
		// refresh below can use them.
		contentAccessor.setParamEvents((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS"));
		contentAccessor.setScriptContextContainer((IContextContainer) ((Map<String, Object>) getData()).get("PARAM_SCRIPT_CONTEXT"));

		boolean success = true;

		int errorCode = 0;
		String errorType = "internal_error";
		if (mobyActivity.getContext() instanceof RootControllerActivity) {
			RootControllerActivity activity = (RootControllerActivity) mobyActivity.getContext();

			BodyController previousBody = activity.getBodyModule();

			if (previousBody != null) {
				previousViewContext = (SimpleContext) previousBody.getViewContext();
				scopeType = action.getActionScopeType();
			}

			if (action.getViewUid() != null) {

				mViewUid = action.getViewUid();

				// A module is loaded when nothing is shown yet, whatever the action type, or when
				// the type is GO_TO_MODULE. Any other type with a body present reuses that body.
				boolean loadModule = (previousBody == null) || action.getType() == ActionType.GO_TO_MODULE;

				mRequestParamsVo = null;
				// Without a request, success stays true and the body receives a null request. With
				// a request, a failed validation skips all navigation and fails with error code 0.
				if (action.getRequest() != null) {
					success = activity.validEntitiesRequest(mRequestParamsVo = new RequestParamsVo(MobyKActivity.currentApplicationId, action.getRequest()));
				}

				if (success) {
					if (loadModule) {
						success = activity.loadModule(action.getViewUid(), action.getNextAnimation(), action.getBackAnimation(), action.isClearHistory(), action.isPushInHistory(), new IModuleNavigator.OnModuleLoadedListener() {

							@Override
							public void moduleIsLoaded(MobyController mobyController) {

								((BodyController) mobyController).setRequest(mRequestParamsVo);
								mRequestParamsVo = null;
								(mobyController).setContextMapping(mContextMapping);

								if (previousViewContext != null) {
									// SHARE gives the new module the same context object as the
									// old one, and COPY gives it a clone. Any other scope leaves
									// the new module's own context.
									if (scopeType.equals(ActionScopeType.SHARE)) {
										mobyController.setViewContext(previousViewContext);
									} else if (scopeType.equals(ActionScopeType.COPY)) {
										mobyController.setViewContext((SimpleContext) previousViewContext.clone());
									}
								}
							}

							@Override
							public void failure(Throwable error) {
							}
						});

						// changeHistory runs only after a successful load request and only for a
						// footer item index above 0.
						if (success && action.getSelectFooterItem() > 0)
							activity.changeHistory(action.getSelectFooterItem(), action.isClearHistory(), action.isPushInHistory());
					} else {

						// On the reuse path, the current body receives the request and context
						// mapping and is refreshed with the accessor prepared above. Without a
						// body, the command fails.
						if (activity.getBodyModule() != null) {
							activity.getBodyModule().setRequest(mRequestParamsVo);
							activity.getBodyModule().setContextMapping(mContextMapping);
							
							activity.getBodyModule().refreshCurrentContextMapping(contentAccessor);
							activity.refresh();

						} else {
							success = false;
						}
					}
				}

			} else {
				Log.e(TAG, "Error : Module is null");
				success = false;
				errorCode = 702;
			}
		} else {
			Log.e(TAG, "Error : Context must be instance of RootControllerActivity");
			success = false;
			errorCode = 602;
		}

		if (!success) {
			actionFailed(errorType, errorCode);
		}
	}

	@Override
	public void beforeBodyIsReady(BodyController bodyController) {
	}

	@Override
	public void bodyIsReady(BodyController bodyController, IEntitiesResult result) {

		// A ready callback for any other body ends the command with internal_error 602.
		if (bodyController.getUid().equals(mViewUid)) {
			IContentAccessor contentAccessor = bodyController.getMobyContext().getContentAccessor();
			contentAccessor.setParamEvents((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS"));
			contentAccessor.setScriptContextContainer((IContextContainer) ((Map<String, Object>) getData()).get("PARAM_SCRIPT_CONTEXT"));
			
			// The entity selected before navigation is restored as the selection in the ready
			// body's accessor, before the context mapping is refreshed.
			if (mPreviousSelectedEntity != null) {
				IEntity entity = (IEntity) mPreviousSelectedEntity.getData();
				contentAccessor.setSelectedEntity(entity );
			}			
			bodyController.refreshCurrentContextMapping(contentAccessor);

			actionSucceeded(result);
		} else {
			actionFailed("internal_error", 602);
		}
	}

	/**
	 * Exposes the loaded entities and their total count when a result exists; the new PARAM_EVENTS
	 * map replaces any earlier one in the data map.
	 */
	protected void actionSucceeded(IEntitiesResult result) {
		Map<String, Object> tracking = new HashMap<String, Object>();
		((Map<String, Object>) getData()).put("PARAM_TRACKING", tracking);

		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_OK);
		if (result != null) {
			event.put("entities", result);
			event.put("total", result.getCountTotal());
		}
		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}

	/**
	 * Writes the KO state, type and code into a new PARAM_EVENTS map that replaces any earlier
	 * one, then finishes.
	 */
	protected void actionFailed(String type, int code) {
		Map<String, Object> event = new HashMap<String, Object>();
		event.put("error_state", ResponseVo.STATE_KO);
		event.put("error_type", type);
		event.put("error_code", code);

		((Map<String, Object>) getData()).put("PARAM_EVENTS", event);

		finished();
	}

}
