/*
 * Holds one event script: a label, a uid, an optional condition, the instructions to run, and the
 * instructions to run on failure. It parses itself from JSON and can build a list of scripts from
 * a JSON array. It also gathers the Mobyt field ids that the condition and each instruction wait
 * on, so callers can find every field a set of registered scripts depends on.
 */
package com.zenravel.client.android.mobyk.object.action.event;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.plugin.condition.model.ConditionVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MacroScriptVo{


	protected String label;
	
	// Conditions
    protected ConditionVo condition;
    
    // Instructions
    List<IInstruction> instructions;
    
    // Failed instructions
    List<IInstruction> onFailed;
    
    // Local uid
	protected String uid;
    
	public MacroScriptVo(final String uid, final String label, List<IInstruction> instructions, ConditionVo condition, List<IInstruction> onFailed){
		this.condition = condition;
		this.instructions = instructions;
		this.label= label;
		this.onFailed = onFailed;
		this.uid = uid;
	}
	
	public MacroScriptVo(JSONObject json) throws MobyKException{
	    try {
	    
	        JSONObject script = null;
	        // The script may arrive wrapped in a macro object or as the bare object; both shapes
	        // are accepted.
	        if(json.has("macro")){
	        	script = json.getJSONObject("macro");
	        }
	        else{
	            script = json;
	        }
	        
	        // label and uid are required: a missing key throws JSONException, which is rethrown as
	        // MobyKException.
	        label = script.getString("label");
	        
	        uid = script.getString("uid");
	        
	        // isNull is true both for an absent key and for a JSON null, so each optional part
	        // stays null when omitted and its getter then returns null.
	        if(!script.isNull("condition"))
	        {
	        	condition = new ConditionVo(script.getJSONObject("condition"));
	        }
	        if(!script.isNull("instructions"))
	        {
	        	instructions = ActionFactory.generateInstructions(script.getJSONArray("instructions"));
	        }
	        if(!script.isNull("onFailed"))
	        {
	        	onFailed = ActionFactory.generateInstructions(script.getJSONArray("onFailed"));
	        }
	        
	    }
	    catch (JSONException e) {
            throw(new MobyKException(e.getMessage(), e));
        }	
	}
	
	public ConditionVo getCondition() {
		return condition;
	}

	public List<IInstruction> getInstructions() {
		return instructions;
	}

	public String getLabel() {
		return label;
	}

	public List<IInstruction> getOnFailed() {
		return onFailed;
	}
	
	public String getUid() {
		return uid;
	}

	/**
	 * Builds one script per array element, in array order. An element that is not an object, or
	 * that fails to parse, aborts the whole list with MobyKException.
	 */
	public static List<MacroScriptVo> generateTriggetEventList(JSONArray json) throws MobyKException{
		List<MacroScriptVo> triggetEventFact = new ArrayList<MacroScriptVo>();
		    
		try {
			for (int i = 0; i < json.length(); i++) {
				triggetEventFact.add(new MacroScriptVo(json.getJSONObject(i)));
			}
		}
		catch (JSONException e) {
		    throw (new MobyKException(e.getMessage(), e));
		}
		return triggetEventFact;
	}
	
	
	
	/**
	 * Flattens the field ids from every script under every map key into one list. Duplicates are
	 * kept, and the order follows the map's key iteration. Each map value is iterated directly, so
	 * it must be non-null.
	 */
	public static List<Integer> getWaitingMobytFieldsIdFromEventList(Map<String, List<MacroScriptVo>> triggetEvents)
	{
	    List<Integer> fieldsIds = new ArrayList<Integer>();
	    
	    Iterator<String> iterator = triggetEvents.keySet().iterator();
	    while(iterator.hasNext()){
	        List<MacroScriptVo> macros = triggetEvents.get(iterator.next());
	        for(MacroScriptVo macro : macros){
	            fieldsIds.addAll(macro.getWaitingMobytFieldsId()); 
	        }
	    }
	    
	    return fieldsIds;
	}
	
    /**
     * Concatenates ids from the condition, then the instructions, then onFailed, skipping any part
     * that is null. An id that appears in several parts appears that many times in the result.
     */
    private List<Integer> getWaitingMobytFieldsId(){
        List<Integer> fieldsIds = new ArrayList<Integer>();
        
        if(getCondition() != null)
        {
            fieldsIds.addAll(getCondition().getWaitingMobytFieldsId());
        }
        
        if(getInstructions() != null)
        {
            for(IInstruction instruction : getInstructions())
            {
                fieldsIds.addAll(instruction.getWaitingMobytFieldsId());
            }
        }
        
        if(getOnFailed() != null)
        {
            for(IInstruction instruction : getOnFailed())
            {
                fieldsIds.addAll(instruction.getWaitingMobytFieldsId());
            }
        }
        
        return fieldsIds;
    }
}
