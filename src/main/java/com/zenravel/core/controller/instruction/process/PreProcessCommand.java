/*
 * Runs before an action executes. It loads the event params, the script context container and the
 * action's locales into the root content accessor. When event params exist, it also installs a
 * relative accessor aimed at the selected child module and cell. It then lets the action prepare
 * itself against that accessor and finishes as succeeded.
 */
package com.zenravel.core.controller.instruction.process;

import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.facade.accessor.ModuleAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.RootContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.proxy.ResponseVo;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Prépare le contexte de l'action avant son exécution
 */
public class PreProcessCommand extends SimpleCommand {

	private static final String TAG = "PreProcessCommand";

	@Override
	public void execute(IMobyContext context, Object data) {
		super.execute(context, data);

		Map<String, Object> paramMap = (Map<String, Object>) data;
		ActionVo actionVo = (ActionVo) paramMap.get("PARAM_ACTION");
		RootContentAccessorFacade contentAccessor = (RootContentAccessorFacade) context.getContentAccessor();
		contentAccessor.setParamEvents((Map<String, Object>) paramMap.get("PARAM_EVENTS"));
		contentAccessor.setScriptContextContainer((IContextContainer) paramMap.get("PARAM_SCRIPT_CONTEXT"));
		contentAccessor.setLocales(actionVo.getLocales());
		// The relative accessor is replaced only when params exist; a missing "selectedChild" or
		// "selectedCell" gives it a null module or container.
		if(contentAccessor.getParamEvents() != null){
			ModuleAccessorFacade relativeContentAccessor = new ModuleAccessorFacade();
			relativeContentAccessor.setModule(((IMobyController) contentAccessor.getParamEvents().get("selectedChild")));
			relativeContentAccessor.setContainer(((ViewGroup) contentAccessor.getParamEvents().get("selectedCell")));
			contentAccessor.setRelativeAccessor(relativeContentAccessor);
		}

		// Called after the accessor is fully set up, so the action sees the locales, script
		// context and relative accessor.
		actionVo.preExecuteAction(context, contentAccessor);

		actionSucceeded();
	}

	protected void actionSucceeded(){
		finished();
	}

	/**
	 * Replaces PARAM_EVENTS in the shared map with error_state KO, the type and the code, then
	 * finishes.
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
