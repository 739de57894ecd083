/*
 * Runs a plugin instruction as a command. It builds a parameter map from the instruction and the
 * current content: resolved data paths, selected views and drawn child modules. It then resolves
 * the executor for the instruction's plugin id and operation and runs it with a listener. The
 * instruction's triggers are registered on the event handler first. When the executor calls back,
 * the handler publishes ON_SUCCESS or ON_FAIL with the stored event params merged with the result,
 * and the command finishes. If no executor resolves, failure is published at once. Subclasses
 * change how parameters are built by overriding the generate methods.
 */
package com.zenravel.core.controller.instruction.process;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.facade.accessor.RootContentAccessorFacade;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.event.Event;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.SimpleEventHandler;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.PluginInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.ViewMapperVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.object.modules.BodyModuleVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.services.action.command.IInstructionExecutor;
import com.zenravel.client.android.mobyk.services.action.command.IPluginCommand;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.core.ui.view.module.BaseChildController;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Execute un plugin sous la forme d'une action
 */
public class PluginInstructionExecutor extends SimpleCommand implements IPluginCommand {

	private static final String TAG = "InstructionExecutor";

	/**
	 * Held for the life of this instance, so triggers registered by every call to execute
	 * accumulate here and are the ones reached when publishing.
	 */
	private IEventHandler mEventHandler = new SimpleEventHandler();
	
	/**
	 * Carries the instruction as its subscriber so the handler can match the published event to
	 * the triggers registered for that instruction.
	 */
	public class PluginInstructionEvent extends Event {
		public PluginInstructionEvent(String eventType, ISubscriber subscriber) {
			super(eventType, subscriber);
		}
	}
	
	/**
	 * Exécute la commande déclarée dans action
	 */
	@Override
	public void execute(IMobyContext context, PluginInstructionVo action, PathParser contentAccessor, Map<String, Object> paramEvents) {
		// Builds the full parameter map first; the map-based execute reads the instruction back
		// from it under "PARAM_ACTION".
		execute(context, generatePluginParams(context, action,contentAccessor,paramEvents));
	}

	/**
	 * @see IPluginCommand
	 */
	@Override
	public void execute(final IMobyContext context, Object data) {
		super.execute(context, data);
		// Data must be a map shaped by generatePluginParams; the cast is unchecked and any other
		// type fails with ClassCastException.
		final Map<String, Object> paramMap = (Map<String, Object>) data;
		PluginInstructionVo action = (PluginInstructionVo) paramMap.get("PARAM_ACTION");
		IInstructionExecutor instructionCommand = null;

		if(action != null){
			// The executor is looked up by the pair of plugin id and operation through the
			// context's custom-class resolver and must implement IInstructionExecutor.
			instructionCommand = (IInstructionExecutor) context.getResolverCustomClass().getCustomObject(action.getPluginId(),action.getOperation());
			if(action.getTriggers()!= null)
				for(String event : action.getTriggers().keySet()){
					// Registration happens before the executor runs, so a callback that arrives
					// synchronously still finds its triggers.
					mEventHandler.registerEvent(event, action, action.getTriggers().get(event));
				}
		}
		if(instructionCommand != null)
			instructionCommand.execute(context,paramMap, new IInstructionExecutor.IInstructionListener(){
				@Override
				public void receiveSuccess(Map<String, Object> result) {
					publishSuccess(context, paramMap, result);
					finished();
				}
				@Override
				public void receiveFailed(Map<String, Object> result) {
					publishFailed(context, paramMap, result);
					finished();
				}
			});
		else {
			// Covers both a missing instruction and an unresolved executor; the failure is
			// published with only the stored event params.
			publishFailed(context, paramMap, null);
			finished();
		}
	}

	private void publishFailed(IMobyContext context, final Map<String, Object> paramMap,Map<String, Object> result) {
		PluginInstructionVo action;
		action = (PluginInstructionVo) paramMap.get("PARAM_ACTION");

		PluginInstructionEvent event = new PluginInstructionEvent(EventTypeEnum.ON_FAIL.getValue(),action);

		Map<String, Object> data = new HashMap<String, Object>();
		// The instanceof test also rejects null. Stored params are copied before the result, so on
		// a clashing key such as "error_code" the result's value wins.
		if(paramMap.get("PARAM_EVENTS") instanceof Map<?,?>)
			data.putAll((Map<String, Object>) paramMap.get("PARAM_EVENTS"));
		if(result != null)
			data.putAll(result);

		mEventHandler.publish(context, event, data);
	}

	private void publishSuccess(IMobyContext context, final Map<String, Object> paramMap,Map<String, Object> result) {
		PluginInstructionVo action;
		action = (PluginInstructionVo) paramMap.get("PARAM_ACTION");
		PluginInstructionEvent event = new PluginInstructionEvent(EventTypeEnum.ON_SUCCESS.getValue(),action);

		Map<String, Object> data = new HashMap<String, Object>();
		if(paramMap.get("PARAM_EVENTS") instanceof Map<?,?>)
			data.putAll((Map<String, Object>) paramMap.get("PARAM_EVENTS"));	
		if(result != null)
			data.putAll(result);

		mEventHandler.publish(context, event, data);
	}


	/**
	 * Génere les paramètres par défaut nécessaire à l'éxécution de l'action de plugin
	 */
	protected Map<String, Object> generatePluginParams(IMobyContext context, PluginInstructionVo action, PathParser contentAccessor,
			Map<String, Object> paramEvents) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("PARAM_ACTION", action);
		// Event params come from the current root accessor, not from the paramEvents argument.
		// That argument only supplies the script context and must be non-null.
		paramMap.put("PARAM_EVENTS", ((RootContentAccessorFacade) contentAccessor.getContentAccessor()).getParamEvents());
		paramMap.put("PARAM_SCRIPT_CONTEXT", paramEvents.get("PARAM_SCRIPT_CONTEXT"));

		paramMap.put("PARAM_PLUGIN_PARAMS", generatePluginDataParams(action, contentAccessor));
		paramMap.put("PARAM_PLUGIN_VIEW_PARAMS", generatePluginElementParams(action, contentAccessor));
		// Module params are built last, and building them creates and draws child controllers as a
		// side effect.
		paramMap.put("PARAM_PLUGIN_MODULE_PARAMS", generatePluginModuleParams(context,action, contentAccessor));
		return paramMap;
	}

	/**
	 * Crée et affiche un module enfant pour chaque vue mappée, avec ses arguments
	 */
	protected Map<String, Object> generatePluginModuleParams(IMobyContext context, PluginInstructionVo action, PathParser contentAccessor) {
		// For each mapped view it loads the body module by the mapper's key, marks it as a child,
		// creates its controller, draws it, then fills and refreshes it. The result maps each
		// mapper key to its child controller.
		Map<String, Object> viewParams = new HashMap<String, Object>();
		if (action.getValuesViewMapper() != null) {
			Iterator<String> keys = action.getValuesViewMapper().keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				ViewMapperVo mapperVo = action.getValuesViewMapper().get(key);
				BodyModuleVo bodyModuleVo = context.getResourcesResolver().getBodyModuleVo(context, mapperVo.getKey());
				bodyModuleVo.setIsChildModule(true);
				BaseChildController child = (BaseChildController) ComponentFactory.getInstance().getChildController((IMobyActivity) context, bodyModuleVo);
				// Drawing comes first, then arguments and parameters are set, and refreshDisplay
				// shows the filled values.
				child.draw();
				child.setChildArgs(mapperVo.getArguments());
				for(String name : mapperVo.getArguments().keySet()){
					ContentPathVo contentPathVo = mapperVo.getArguments().get(name);
					try {
						child.putInParameter(name,contentAccessor.parseContentPath(contentPathVo));
					} catch (ContextOperationException e) {
						// A failed argument is logged and skipped; the remaining arguments and the
						// refresh still run.
						Log.e(TAG,e.getLocalizedMessage(),e);
					}
				}
				child.refreshDisplay();

				if(child != null)
					viewParams.put(key, child);
			}
		}
		return viewParams;
	}

	protected Map<String, Object> generatePluginDataParams(PluginInstructionVo action, PathParser contentAccessor) {
		Map<String, Object> dataParams = new HashMap<String, Object>();
		if (action.getValuesPath() != null){
			Iterator<String> keys = action.getValuesPath().keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				ContentPathVo contentPathVo = action.getValuesPath().get(key);
				// Null results are dropped, so a path that resolves to nothing leaves its key
				// absent rather than mapped to null.
				Object data = contentAccessor.parseContentPath(contentPathVo);
				if(data != null)
					dataParams.put(key, data);
			}
		}
		return dataParams;
	}

	protected Map<String, Object> generatePluginElementParams(PluginInstructionVo action, PathParser contentAccessor) {
		Map<String, Object> viewParams = new HashMap<String, Object>();
		if (action.getValuesSelector() != null){
			Iterator<String> keys = action.getValuesSelector().keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				ISelector selector = action.getValuesSelector().get(key);
				// Selection runs against the root content accessor. A null list is dropped, while
				// an empty list is kept under its key.
				List<ElementViewInterface> views = ElementUtils.selectElements(contentAccessor.getContentAccessor(), selector);
				if(views != null)
					viewParams.put(key, views);
			}
		}
		return viewParams;
	}

}
