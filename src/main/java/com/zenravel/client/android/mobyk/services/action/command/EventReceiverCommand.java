/*
 * Runs a script of condition-guarded instruction blocks for an event. execute unpacks the event
 * data map and loads its event values and script context into the root content accessor. It then
 * builds a ConditionParser and a PathParser over that same accessor, so conditions and paths see
 * this event's values. Each block runs its instructions through executeInstruction, or its
 * onFailed instructions when its condition is false. executeInstruction dispatches on the
 * instruction's parser type to the view, plugin, context or action handler. A final instruction
 * stops the rest of the script, and finished() is called once the loop ends.
 */
package com.zenravel.client.android.mobyk.services.action.command;

import android.util.Log;
import android.view.ViewGroup;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.facade.accessor.ModuleAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.RootContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.IActionVo;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionParamsVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.PluginInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.ViewInstructionVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;
import com.zenravel.plugin.condition.ConditionParser;
import com.zenravel.plugin.context.IContextContainer;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.proxy.SimpleCommand;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventReceiverCommand extends SimpleCommand{

	/**
	 * Tag for error logs; script tracing goes to LOGSCRIPT so it can be filtered on its own.
	 */
	private static final String TAG = "EventReceiverCommand";
	private final static String LOGSCRIPT = "MobyScript";

	/**
	 * A new random id is made on each execute and put in every script log line, so traces of runs
	 * that interleave can be told apart.
	 */
	private String privateUid ;


	/**
	 * liste des commandes lancées dont on attend encore la fin de traitement
	 */
	private final List<Command> waitingActionCommand = new ArrayList<Command>();

	@SuppressWarnings("unchecked")
	@Override
	public void execute(final IMobyContext context, Object data) {
		super.execute(context, data);

		privateUid = UUID.randomUUID().toString();
		try {
							
			// Only a MobyKActivity context is handled; any other context logs an error and goes
			// straight to finished() without running anything.
			if(context.getContext() instanceof MobyKActivity){


				// The data must be a HashMap holding PARAM_ACTION (the list of blocks),
				// PARAM_EVENTS (event values, possibly null) and PARAM_SCRIPT_CONTEXT; any other
				// type fails this cast.
				HashMap<String,Object> dataMaps = (HashMap<String, Object>) data;
				List<MacroScriptVo> macroActions = (List<MacroScriptVo>) dataMaps.get("PARAM_ACTION");
				
				
				// The root accessor is shared state: the parsers built below read it,
				// executeInstruction sets locales on it, and the context and view handlers read
				// its event values back.
				RootContentAccessorFacade contentAccessor = (RootContentAccessorFacade) context.getNotNullContentAccessor();

				contentAccessor.setParamEvents((Map<String,Object>)dataMaps.get("PARAM_EVENTS"));
				contentAccessor.setScriptContextContainer((IContextContainer) dataMaps.get("PARAM_SCRIPT_CONTEXT"));

				// on verifie si il y a des reference a un module qui a provoqué l'action
				if(contentAccessor.getParamEvents() != null){
					ModuleAccessorFacade relativeAccessor = new ModuleAccessorFacade();
					relativeAccessor.setModule((IMobyController) contentAccessor.getParamEvents().get("selectedChild"));
					relativeAccessor.setContainer((ViewGroup) contentAccessor.getParamEvents().get("selectedCell"));
					// selected_entity replaces the selected entity only when it is an IEntity; any
					// other value leaves the accessor's previous selection as it was.
					if(contentAccessor.getParamEvents().get("selected_entity") != null
							&& contentAccessor.getParamEvents().get("selected_entity") instanceof IEntity){
						contentAccessor.setSelectedEntity((IEntity) contentAccessor.getParamEvents().get("selected_entity"));
					}

					contentAccessor.setRelativeAccessor(relativeAccessor);
				}

				// Both parsers wrap the accessor only after it has been filled, so conditions and
				// path expressions resolve against this event's values.
				ConditionParser conditionParser = new ConditionParser(contentAccessor);
				PathParser pathParser = new PathParser(contentAccessor);

				// on commence par le parsing des action ( il peut y en avoir plusieurs)
				boolean hasBeenStopped  = false;
				// hasBeenStopped is checked both per block and per instruction, so once a final
				// instruction runs, everything after it is skipped. For example, with block A
				// holding a1, a2 (final) and a3, followed by block B, a1 and a2 run, while a3 and
				// all of B do not.
				for (MacroScriptVo macroScriptVo : macroActions) {

					if(!hasBeenStopped){

						if(macroScriptVo.getCondition() != null){
							Log.d(LOGSCRIPT,"[SCRIPT "+privateUid+"][executeCondition]["+macroScriptVo.getCondition().getLabel()+"]");
						}

						// A null condition short-circuits, so a block without a condition always
						// runs its instructions and isTrueCondition never sees null.
						if(macroScriptVo.getCondition() == null || conditionParser.isTrueCondition(macroScriptVo.getCondition())){

							if(macroScriptVo.getCondition() != null){
								Log.d(LOGSCRIPT,"[SCRIPT "+privateUid+"][executeCondition][OK]");
							}

							Log.d(LOGSCRIPT,"[SCRIPT +"+privateUid+"][executeBlock]["+macroScriptVo.getLabel()+"]");

							// on execute le bloc de code
							for (IInstruction pluginComponentVo : macroScriptVo.getInstructions()) {

								// si l'action indique qu'on doit arreter toute execution de script on vérifie ici avant 
								// d'executer le paquet que si c'est le cas
								if(!hasBeenStopped){

									// on execute l'instruction
									executeInstruction(context, pluginComponentVo, pathParser);

									// on verifie si l'action est une demande d'arret de traitement

									if(pluginComponentVo.isFinalInstruction()){
										Log.d(LOGSCRIPT,"[SCRIPT "+privateUid+"][exit]");
										hasBeenStopped = true;
									}
								}
							}
						} else{
							if(macroScriptVo.getCondition() != null){
								Log.d(LOGSCRIPT,"[SCRIPT "+privateUid+"][executeCondition][KO]");
							}

							// The condition was false: the onFailed instructions run when the
							// block has them, under the same stop rule; otherwise the block is
							// skipped.
							if(macroScriptVo.getOnFailed() != null){

								Log.d(LOGSCRIPT,"[SCRIPT +"+privateUid+"][executeBlock Failed]["+macroScriptVo.getLabel()+"]");

								for (IInstruction pluginComponentVo : macroScriptVo.getOnFailed()) {
									// si l'action indique qu'on doit arreter toute execution de script on vérifie ici avant 
									// d'executer le paquet que si c'est le cas
									if(!hasBeenStopped){

										// on execute l'instruction
										executeInstruction(context, pluginComponentVo, pathParser);

										// on verifie si l'action est une demande d'arret de traitement

										if(pluginComponentVo.isFinalInstruction()){
											Log.d(LOGSCRIPT,"[SCRIPT "+privateUid+"][exit]");
											hasBeenStopped = true;
										}
									}
								}
							}
						}
					}
				}
			} else{
				Log.e(TAG, "Error : Context must be instance of MobyKActivity");
			}


		} catch (MobyKException e) {
			// Only MobyKException is caught here; it is logged and control falls through to
			// finished().
			Log.e(TAG, e.getMessage(),e);
		}


		// finished() is called after the loop or the caught exception, without consulting the
		// commands still listed in waitingActionCommand.
		finished();
	}

	/**
	 * Plugin instructions go to an executor resolved at run time: the UI executor for plugin ids
	 * "core.ui" and "mbvcoreui", and the general executor for any other id. Its listener ignores
	 * every callback. It also receives the data map this command reads through getData().
	 */
	private void executePluginInstruction(final IMobyContext context,PluginInstructionVo pluginInstruction, PathParser parser){
		IPluginCommand action ; 

		if("core.ui".equals(pluginInstruction.getPluginId())
				|| "mbvcoreui".equals(pluginInstruction.getPluginId())) {
			action = (IPluginCommand) context.getResolverCustomClass().getCustomObject("MBVCoreController","pluginInstructionUiExecutor");
		} else {
			action = (IPluginCommand) context.getResolverCustomClass().getCustomObject("MBVCoreController","pluginInstructionExecutor");
		}

		action.setCommandListener(new CommandListener() {
			@Override
			public void commandStarted(Command command) {

			}

			@Override
			public void commandFinished(Command command, Object extendData) {

			}

			@Override
			public void commandWillCanceled(Command command) {

			}
		});

		action.execute(context, pluginInstruction,parser,(Map<String, Object>) getData());
	}

	/**
	 * The operation value is resolved through the parser, so path references in it are replaced
	 * before the manager sees them; the script context and the current event values are attached
	 * alongside.
	 */
	private void executeContextInstruction(IMobyContext context,ContextInstructionVo contextInstruction, PathParser parser){
		ContextInstructionParamsVo contextInstructionsParamVo = new ContextInstructionParamsVo(contextInstruction);

		// on detecte si le parametre necessite d'etre remplacé
		contextInstructionsParamVo.setValueParams( contextInstruction.getOperation().getValue(parser));

		contextInstructionsParamVo.setScriptContext((IContextContainer) ((Map<String,Object>)getData()).get("PARAM_SCRIPT_CONTEXT"));
		contextInstructionsParamVo.setEventParams((((RootContentAccessorFacade)parser.getContentAccessor()).getParamEvents()));


		// The manager is listed in waitingActionCommand before its listener is set and before it
		// runs, so a finish reported during execute can still remove it.
		Command contextManager = (Command) context.getResolverCustomClass().getCustomObject("MBVCoreData","contextInstructionManager");

		waitingActionCommand.add(contextManager);
		contextManager.setCommandListener(new CommandListener() {
			@Override
			public void commandWillCanceled(Command command) {

			}

			@Override
			public void commandStarted(Command command) {

			}

			@Override
			public void commandFinished(Command command, Object extendData) {
				waitingActionCommand.remove(command);
			}
		});

		contextManager.execute(context,contextInstructionsParamVo);


	}

	/**
	 * The view manager class is resolved at run time and built by reflection. It must have a
	 * public constructor taking (IMobyContext, IInstruction); otherwise the exception goes up to
	 * executeInstruction, which logs it and moves on.
	 */
	private void executeViewInstruction(IMobyContext context,ViewInstructionVo viewInstruction, PathParser parser) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException{


		Class<? extends Command> custom = (Class<? extends Command>) context.getResolverCustomClass().getCustomClass("MBVCoreUi", "viewInstructionManager");
		Command contextManager = custom.getConstructor(IMobyContext.class,IInstruction.class).newInstance(context, viewInstruction);

		waitingActionCommand.add(contextManager);
		contextManager.setCommandListener(new CommandListener() {

			@Override
			public void commandWillCanceled(Command command) {

			}

			@Override
			public void commandStarted(Command command) {
			}

			@Override
			public void commandFinished(Command command, Object extendData) {
				waitingActionCommand.remove(command);
			}
		});

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PARAM_VIEW_SELECTOR", viewInstruction.getSelector());
		params.put("PARAM_VIEW_OPERATION", viewInstruction.getOperation());
		params.put("PARAM_EVENTS", (((RootContentAccessorFacade)parser.getContentAccessor()).getParamEvents()));
		params.put("PARAM_SCRIPT_CONTEXT", ((Map<String,Object>)getData()).get("PARAM_SCRIPT_CONTEXT"));

		contextManager.execute(context,params);
	}

	/**
	 * Runs one instruction. Its locales are set on the shared accessor first, so the paths it
	 * resolves use them. The parser type then picks the handler, and each cast relies on that type
	 * matching the instruction's class. Unknown types do nothing, and reflection failures from
	 * view instructions are logged without stopping the script.
	 */
	private void executeInstruction(IMobyContext context,IInstruction instruction,PathParser parser){

		try {
			parser.getContentAccessor().setLocales(instruction.getLocales());


			Log.d(LOGSCRIPT,"[SCRIPT "+privateUid+"][executeInstruction]["+instruction.getInstructionLabel()+"]");

			switch (instruction.getInstructionType().getParser()) {
			case "view" :
				executeViewInstruction(context,(ViewInstructionVo) instruction, parser);
				break;
			case "plugin" :
				executePluginInstruction(context,(PluginInstructionVo) instruction, parser);
				break;
			case "context" :	
				executeContextInstruction(context,(ContextInstructionVo) instruction, parser);
				break;
			// Action instructions are handed to the ActionProxy together with the event values and
			// script context from this command's data map.
			case "action" :	
				((ActionProxy)CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction(context,(IActionVo) instruction,(Map<String,Object>)((Map<String, Object>) getData()).get("PARAM_EVENTS"),(IContextContainer)((Map<String, Object>) getData()).get("PARAM_SCRIPT_CONTEXT"));
			default :
				break;
			}
		} catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
			Log.e(TAG,e.getMessage(), e);
		}
	}


	@Override
	public boolean isSingleInstance() {
		return false;
	}
}
