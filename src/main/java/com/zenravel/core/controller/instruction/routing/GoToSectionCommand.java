/*
 * Handles a section navigation action. It asks the root activity to switch to a footer section,
 * then sets up the new body module once that module is built. execute records the action's context
 * mapping, request parameters and, when a body module is already shown, that module's view context
 * and scope. beforeBodyIsReady applies these to the next body only once. bodyIsReady passes the
 * command's events and script context to the content accessor and reports success. Each outcome
 * writes PARAM_EVENTS into the command data and calls finished. Failures are reported from
 * execute, and success is reported from bodyIsReady.
 */
package com.zenravel.core.controller.instruction.routing;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.ActionScopeType;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.commons.ContextMapping;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.command.ICallModuleCommand;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.context.SimpleContext;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class GoToSectionCommand.
 */

public class GoToSectionCommand extends SimpleCommand implements ICallModuleCommand{
	private final static String TAG = "GoToModuleCommand";



    /**
     * Taken from the action in execute and applied to the next body in beforeBodyIsReady, so
     * execute must run first.
     */
    protected List<ContextMapping> mContextMapping;
    /**
     * Non-null only between execute and the first beforeBodyIsReady that follows. It works as the
     * one-shot flag that decides which body receives this command's setup.
     */
    private RequestParamsVo mRequestParamsVo;
    /**
     * View context of the body that was showing when execute ran. While it is null, the new body
     * keeps its own context whatever the scope.
     */
    private SimpleContext previousViewContext;
    /**
     * SHARE hands the same context object to the new body, and COPY hands it a clone. Any other
     * value leaves the new body's context as it is.
     */
    private ActionScopeType scopeType ;

	/*
	 * Navigates to the footer section described by the action; reports a failure if navigation did not happen.
	 */
	@Override
	public void execute(IMobyContext mobyContext, Object params) {
		super.execute(mobyContext, params);
		Map<String, Object> margs = (Map<String, Object>) params;

		// Declared final because each branch below assigns it exactly once.
		final boolean executeStatus;
		// Stays 0 when the activity was reached but goToFooterSection returned false. Only the
		// wrong-context branch sets 602.
		int errorCode = 0;
		// Stays null in the wrong-context branch, which is why actionFailed checks for a null
		// activity before stopping the loader.
		RootControllerActivity rootDelegate = null;

		ActionVo action = (ActionVo) margs.get("PARAM_ACTION");
        mContextMapping = action.getContextMapping();
		if (mobyContext.getContext() instanceof RootControllerActivity) {
			rootDelegate = (RootControllerActivity) mobyContext.getContext();
            if (rootDelegate.getBodyModule() != null){
                // Captured before navigation replaces the body, so the incoming body can share or
                // copy it.
                previousViewContext = (SimpleContext) rootDelegate.getBodyModule().getViewContext();
                scopeType = action.getActionScopeType();
            }
			final String moduleUid = action.getViewUid();
			// Built now but applied only once the new body exists, in beforeBodyIsReady.
			mRequestParamsVo = new RequestParamsVo(MobyKActivity.currentApplicationId,action.getRequest());
			// Returns whether navigation took place. False leads to actionFailed below, while true
			// leaves reporting to bodyIsReady.
			executeStatus = rootDelegate.goToFooterSection(action.getSelectFooterItem(), moduleUid, action.getNextAnimation(), action.getBackAnimation(),action.isClearHistory(),action.isPushInHistory());
		} else {
			Log.e(TAG, "Error : Context must be instance of RootControllerActivity");
			executeStatus = false;
			errorCode = 602;
		}

		if (!executeStatus) {
			actionFailed(rootDelegate, "internal_error",errorCode);
		}

	}

	/*
	 * Called before the body is ready: adds request, context mapping and, depending on the scope, the previous view context.
	 */
	@Override
	public void beforeBodyIsReady(BodyController module) {
		if (mRequestParamsVo == null) return; // its section's body already has them: a later body is another command's
		module.setRequest(mRequestParamsVo); // we set onModuleRequest
        module.setContextMapping(mContextMapping);
        // Cleared so that any later body is skipped by the guard at the top.
        mRequestParamsVo = null;
        if(previousViewContext != null){
            if(scopeType.equals(ActionScopeType.SHARE)){
            //Share Context
                module.setViewContext(previousViewContext);
            }else if(scopeType.equals(ActionScopeType.COPY)){
            //Clone Context
                module.setViewContext((SimpleContext) previousViewContext.clone());
            }
        }
	}

	/*
	 * Called when the body is ready: passes events and script context to the content accessor and refreshes the context mapping.
	 */
	@Override
	public void bodyIsReady(final BodyController module, final IEntitiesResult result) {

			IContentAccessor contentAccessor = module.getMobyContext().getContentAccessor();

			// Both values are read from the command data map under PARAM_EVENTS and
			// PARAM_SCRIPT_CONTEXT before actionSucceeded replaces PARAM_EVENTS.
			contentAccessor.setParamEvents((Map<String, Object>) ((Map<String, Object>) getData()).get("PARAM_EVENTS"));
			contentAccessor.setScriptContextContainer(((IContextContainer) ((Map<String, Object>) getData()).get("PARAM_SCRIPT_CONTEXT")));
            ((BodyController) module).refreshCurrentContextMapping(contentAccessor);
			// Success is reported here rather than in execute, because only now is the entity
			// result known.
			actionSucceeded((RootControllerActivity)module.getRootActivity(), result);
	}

	/**
	 * Action succeeded.
	 *
	 */
	protected void actionSucceeded(final RootControllerActivity activity, final IEntitiesResult result) {
		// Stops the loader registered under the "GOTOSECTIONCOMMAND" key, the same key used on the
		// failure path.
		activity.stopLoader("GOTOSECTIONCOMMAND");
		((Map<String, Object>) getData()).put("PARAM_TRACKING", new HashMap<String, Object>());
		// The new map replaces PARAM_EVENTS. It always holds error_state, and it adds entities and
		// total only when a result is present.
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_OK);
		if (result != null) {
			events.put("entities", result);
			events.put("total",result.getCountTotal());
		}
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}

	/**
	 * action is failed.
	 */
	protected void actionFailed(final RootControllerActivity activity, final String errorType, final int errorCode) {
		// Skipped when execute failed on the context check, because no activity was obtained then.
		if(activity!=null) activity.stopLoader("GOTOSECTIONCOMMAND");
		final Map<String, Object> events = new HashMap<String, Object>();
		events.put("error_state", ResponseVo.STATE_KO);
		events.put("error_type", errorType);
		events.put("error_code", errorCode);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", events);
		finished();
	}


}
