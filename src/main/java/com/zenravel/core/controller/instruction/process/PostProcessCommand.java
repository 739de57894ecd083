/*
 * Runs after an action has executed. It copies the action's locales and the event params back into
 * the root content accessor. It then publishes ON_SUCCESS or ON_FAIL through the root activity,
 * chosen by the "error_state" entry. When the Android context is not a MobyKActivity, it logs and
 * ends with an internal error written into the shared parameters.
 */
package com.zenravel.core.controller.instruction.process;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.facade.accessor.RootContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.services.action.ActionEvent;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Publie le résultat de l'action (succès ou échec) après son exécution
 */
public class PostProcessCommand extends SimpleCommand {
	
	private static final String TAG = "PostProcessCommand";

	@Override
	public void execute(IMobyContext context, Object data) {
		super.execute(context, data);
		
		Map<String, Object> paramMap = (Map<String, Object>) data;
		ActionVo actionVo = (ActionVo) paramMap.get("PARAM_ACTION");
		// Update locales
		if(context.getContext() instanceof MobyKActivity){
			RootContentAccessorFacade contentAccessor = (RootContentAccessorFacade) context.getContentAccessor();
			contentAccessor.setLocales(actionVo.getLocales());
			contentAccessor.setParamEvents((Map<String, Object>) paramMap.get("PARAM_EVENTS"));
			ActionEvent event;
			// Compared by identity with ResponseVo.STATE_OK; any other value takes the failure
			// branch.
			if(contentAccessor.getParamEvents().get("error_state") == ResponseVo.STATE_OK)
			 event = new ActionEvent(EventTypeEnum.ON_SUCCESS,actionVo,((IContextContainer) paramMap.get("PARAM_SCRIPT_CONTEXT")));
			else{
				event = new ActionEvent(EventTypeEnum.ON_FAIL,actionVo,((IContextContainer) paramMap.get("PARAM_SCRIPT_CONTEXT")));
			}
			((RootControllerActivity) context.getContext()).publish(context, event, contentAccessor.getParamEvents());
			actionSucceeded();
		}else{
			Log.e(TAG, "Error : Context must be instance of MobyKActivity");
			// Ends with error type "internal_error" and code 602.
			actionFailed("internal_error", 602);
		}
		
	}

	protected void actionSucceeded(){
		finished();
	}

	/**
	 * Replaces PARAM_EVENTS in the map returned by getData() with error_state KO plus the given
	 * type and code, then finishes, so later steps read the error instead of the old params.
	 */
	protected void actionFailed(String errorType, int errorCode){
		Map<String, Object> errorParam = new HashMap<String, Object>();
		errorParam.put("error_state", ResponseVo.STATE_KO);
		errorParam.put("error_type", errorType);
		errorParam.put("error_code", errorCode);
		((Map<String, Object>) getData()).put("PARAM_EVENTS", errorParam);
		finished();
	}

}
