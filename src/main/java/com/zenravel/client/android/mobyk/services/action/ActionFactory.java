/*
 * Turns JSON definitions into action, instruction, selector and operation objects. getAction first
 * asks CustomProperties for a class registered under the action's key and builds it reflectively.
 * If no class is registered, it falls back to getDefaultAction, which picks a built-in subclass
 * from the action type string. generateInstructions walks an array through generateInstruction,
 * which dispatches on the first recognised wrapper key and sends nested actions back through
 * getAction. The selector, context, view and math helpers each map one "type" or "operation"
 * string through an enum and return the matching object; unmapped values give null, or a generic
 * ContextOperationVo for context operations.
 */
package com.zenravel.client.android.mobyk.services.action;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ActionType;
import com.zenravel.client.android.mobyk.enums.CustomType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.ActionVo;
import com.zenravel.client.android.mobyk.object.action.AlertActionVo;
import com.zenravel.client.android.mobyk.object.action.ImagePickerActionVo;
import com.zenravel.client.android.mobyk.object.action.NotificationActionVo;
import com.zenravel.client.android.mobyk.object.action.ShareActionVo;
import com.zenravel.client.android.mobyk.object.action.TrackingActionVo;
import com.zenravel.client.android.mobyk.object.action.VideoActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurAuthenticateActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurForgotPasswordActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurGenericActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurLogoutActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurRegisterActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurUpdatePasswordActionVo;
import com.zenravel.client.android.mobyk.object.action.auth.MurUpdateProfileActionVo;
import com.zenravel.client.android.mobyk.object.action.collect.CollectActionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.context.CalculateOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.ContextOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.CreateItemOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.GetItemOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.IContextOperation;
import com.zenravel.client.android.mobyk.object.action.instruction.context.RequestOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.context.UpdateItemOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.math.IMathOperation;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationFormulaVo;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationNumberVo;
import com.zenravel.client.android.mobyk.object.action.instruction.math.MathOperationTypeEnum;
import com.zenravel.client.android.mobyk.object.action.instruction.plugin.PluginInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.ISelector;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorByFilterVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorByIdVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorByTagVo;
import com.zenravel.client.android.mobyk.object.action.instruction.selector.SelectorTypeEnum;
import com.zenravel.client.android.mobyk.object.action.instruction.view.IViewOperation;
import com.zenravel.client.android.mobyk.object.action.instruction.view.PutInChildViewOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.PutTagsOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.RefreshDisplayOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.RemoveTagsOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetBackgroundCellOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetBackgroundOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetBackgroundViewOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetContentOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetFontStyleOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetRectOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetResetElementOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.SetVisibilityOperationVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.ViewInstructionVo;
import com.zenravel.client.android.mobyk.object.action.instruction.view.ViewOperationTypeEnum;
import com.zenravel.client.android.mobyk.utils.CustomProperties;
import com.zenravel.plugin.context.ContextOperationType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionFactory{

	
	/**
	 * Log tag shared by both action-building methods.
	 */
	private final static String TAG = "ActionFactory";

	
	
	// return the appropriate action by reflexivity
	public static ActionVo getAction(JSONObject actionDef) throws MobyKException{

		try {
			String actionCustomClass = actionDef.getJSONObject("@attributes").getString("uid");
			// "customClass" overrides "uid" only when it is present and not JSON null:
			// {"uid":"a","customClass":"b"} looks up "b", while a null customClass keeps "a".
			if(!actionDef.getJSONObject("@attributes").isNull("customClass"))
				actionCustomClass = actionDef.getJSONObject("@attributes").getString("customClass");

			// A null or empty result means no class is registered for this key under
			// CustomType.ACTION, so the built-in mapping below is used instead.
			String cl = CustomProperties.getInstance().getViewClassName(CustomType.ACTION, actionCustomClass);

			ActionVo action = null;
			if(cl != null && !cl.equals("")){
				Class<?> c = Class.forName(cl);
				// The registered class must expose a public constructor taking the raw JSONObject;
				// without one getConstructor throws NoSuchMethodException, which is rethrown as
				// MobyKException below.
				Constructor<?> cons = c.getConstructor(JSONObject.class);
				// The whole action definition, attributes included, goes to the constructor, and
				// the instance is cast to ActionVo, so the registered class must extend it.
				action = (ActionVo) cons.newInstance(actionDef);
				return action;
			}
			
			// default actions
			return ActionFactory.getDefaultAction(actionDef);
			
		} catch (JSONException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException |ClassNotFoundException e) {
			// Every checked failure here, including a missing "@attributes" object or "uid" key,
			// is logged and rethrown as MobyKException with the original exception as cause.
			Log.e(TAG, "[getModuleVo] failed to load moduleVo", e);
			throw new MobyKException(e.getMessage(), e);
		}
	}


	/**
	 * Maps the action type string to a built-in ActionVo subclass. Unlike getAction it does not
	 * throw its checked failures: JSON or MobyKException errors are logged and null is returned,
	 * so getAction and generateInstruction can pass null on.
	 */
	public static ActionVo getDefaultAction(JSONObject actionDef){

		// Declared outside the try so the catch can log it; it is still null there if reading the
		// attributes failed.
		String actionType = null;
		try {

			// An explicit "type" attribute wins; otherwise the integer "id" is mapped through
			// ActionType to its key. For example, {"type":"core.user.logout"} yields
			// MurLogoutActionVo without reading "id".
			actionType = actionDef.getJSONObject("@attributes").has("type") ? actionDef.getJSONObject("@attributes").getString("type") : ActionType.getActionType(actionDef.getJSONObject("@attributes").getInt("id")).getKey();
			switch (actionType){
				case "core.action.share":
					return new ShareActionVo(actionDef);
				case "core.action.readVideo":
					return new VideoActionVo(actionDef);
				case "core.action.formCollect":
					return new CollectActionVo(actionDef);
				case "core.action.imagePicker":
					return new ImagePickerActionVo(actionDef);
				//MY UPDATER ACTIONS
				case "core.user.authenticate":
					return new MurAuthenticateActionVo(actionDef);
				case "core.user.logout":
					return new MurLogoutActionVo(actionDef);
				case "core.user.updatePassword":
					return new MurUpdatePasswordActionVo(actionDef);
				case "core.user.forgotPassword":
					return new MurForgotPasswordActionVo(actionDef);
				case "core.user.updateProfile":
					return new MurUpdateProfileActionVo(actionDef);
				// The Facebook connect type has no class of its own and is built as
				// MurGenericActionVo.
				case "core.facebook.facebookConnect":
					return new MurGenericActionVo(actionDef);
				case "core.user.register":
					return new MurRegisterActionVo(actionDef);
				case "core.routing.alert":
					return new AlertActionVo(actionDef);
				case "core.routing.notification":
					return new NotificationActionVo(actionDef);
				case "core.tracking.sendEvent":
					return new TrackingActionVo(actionDef);
				// Any unlisted type string still yields a plain ActionVo rather than null.
				default:
					return new ActionVo(actionDef);
									
			}
		} catch (MobyKException | JSONException e) {
			Log.e(TAG, "[getAction] Failed to create Action : " + actionType, e);	
			return null;
		}
	}
	
	// return the appropriate list of instruction
	public static List<IInstruction> generateInstructions(JSONArray instructions) throws MobyKException{
		
		// Instructions keep the array's order. Entries for which generateInstruction returns null
		// are dropped, so an empty array, or one holding only unrecognised entries, gives an empty
		// list, not null.
		try {
			List<IInstruction> listInstructions = new ArrayList<>();
			for(int i = 0 ; i < instructions.length(); i++){
				IInstruction instruction = ActionFactory.generateInstruction(instructions.getJSONObject(i));
				if(instruction != null){
					listInstructions.add(instruction);
				}
			}		
		
			return listInstructions;
		} catch (JSONException e) {
			// A non-object array element aborts the whole list rather than being skipped.
			throw new MobyKException(e.getMessage(), e);
		}
	}

	// return the appropriate instruction
	public static IInstruction generateInstruction(JSONObject instruction) throws MobyKException{
		
		try {
			
			// Keys are tested in this order and only the first match is used, so an object holding
			// both "context" and "view" becomes a ContextInstructionVo. The value under the key,
			// not the wrapper, is passed on.
			if(instruction.has("context")){
				return new ContextInstructionVo(instruction.getJSONObject("context"));
				
			}else if(instruction.has("view")){
				return new ViewInstructionVo(instruction.getJSONObject("view"));
				
			}else if(instruction.has("action")){
				// Nested actions go through the full getAction lookup, custom classes included, so
				// an ActionVo serves as an IInstruction. A null from getDefaultAction is returned
				// as is.
				return ActionFactory.getAction(instruction.getJSONObject("action"));

			}else if(instruction.has("plugin")){
				return new PluginInstructionVo(instruction.getJSONObject("plugin"));

			}else if(instruction.has("instruction")){
				// The "instruction" key is handled exactly like "plugin".
				return new PluginInstructionVo(instruction.getJSONObject("instruction"));

			}
			
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
		
		// With no recognised key the caller gets null, which generateInstructions skips.
		return null;
				
	}

	// return the appropriate selector
	public static ISelector generateSelector(JSONObject selector) throws JSONException {
		
		// Accepts either a wrapper {"selector":{...}} or the selector object itself; "type" is
		// always read from the unwrapped object.
		JSONObject selectorObject = selector;
		if(selector.has("selector")){
			selectorObject = selector.getJSONObject("selector");
		}
		
		// A missing "type" throws JSONException straight to the caller; this method does not wrap
		// it.
		SelectorTypeEnum selectorType = SelectorTypeEnum.getSelectorType(selectorObject.getString("type"));
		
		switch (selectorType) {
			case BY_ID:
				return new SelectorByIdVo(selectorObject);
			case TAG:
				return new SelectorByTagVo(selectorObject);
			case FILTER:
				return new SelectorByFilterVo(selectorObject);			
		}
		// Reached for any selector type other than the three handled cases.
		return null;
		
	}

	// return the appropriate operation
	public static IContextOperation generateContextOperation(JSONObject context) throws JSONException {

		// The "operation" string picks the class. Unlike the selector, view and math helpers, an
		// unmapped type falls back to a generic ContextOperationVo instead of null.
		ContextOperationType operationType = ContextOperationType.getObjectType(context.getString("operation"));
		
		switch (operationType) {
			case CALCULATE:
				return new CalculateOperationVo(context);
			case REQUEST:
				return new RequestOperationVo(context);
			case GET_ITEM:
				return new GetItemOperationVo(context);
			case CREATE_ITEM:
				return new CreateItemOperationVo(context);
			case UPDATE_ITEM:
				return new UpdateItemOperationVo(context);
			default:
				return new ContextOperationVo(context);

		}
		
	}

	// return the appropriate operation
	public static IViewOperation generateViewOperation(JSONObject view) throws JSONException {

		// Each case receives the whole view object, so the chosen class reads its own fields from
		// it.
		ViewOperationTypeEnum operationType = ViewOperationTypeEnum.getOperationType(view.getString("operation"));
		
		switch (operationType) {
			case MOVE:
				return new SetRectOperationVo(view);
			// Moves and resizes share SetRectOperationVo.
			case RESIZE:
				return new SetRectOperationVo(view);
			case SET_VISIBILITY:
				return new SetVisibilityOperationVo(view);
			case RESET_ELEMENT:
				return new SetResetElementOperationVo(view);
			case SET_CONTENT:
				return new SetContentOperationVo(view);			
			case SET_FONT_STYLE:
				return new SetFontStyleOperationVo(view);
			case SET_BACKGROUND:
				return new SetBackgroundOperationVo(view);
			case SET_BACKGROUND_VIEW:
				return new SetBackgroundViewOperationVo(view);
			case SET_BACKGROUND_CELL:
				return new SetBackgroundCellOperationVo(view);
			case REFRESH_DISPLAY:
				return new RefreshDisplayOperationVo(view);
			case PUT_TAGS:
				return new PutTagsOperationVo(view);
			case REMOVE_TAGS:
				return new RemoveTagsOperationVo(view);
			// PUT_PARAMS is handled by PutInChildViewOperationVo.
			case PUT_PARAMS:
				return new PutInChildViewOperationVo(view);
			default:
				break;
		}
		// Unhandled operation types give null, so callers must check before use.
		return null;
		
	}

	// return the appropriate operation
	public static IMathOperation generateMathOperation(JSONObject operation) throws JSONException {

		// Only FORMULA and NUMBER produce an operation; any other type returns null.
		MathOperationTypeEnum type = MathOperationTypeEnum.getOperationType(operation.getString("operation"));
		switch (type) {
			case FORMULA:
				return new MathOperationFormulaVo(operation);
			case NUMBER:
				return new MathOperationNumberVo(operation);
			default:
				break;
		}
		
		return null;
	}

}
