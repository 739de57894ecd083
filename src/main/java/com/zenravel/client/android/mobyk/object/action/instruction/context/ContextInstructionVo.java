/*
 * Parses one context instruction: its metadata, an exit flag, the variable path that receives the
 * result, an operation built by ActionFactory from "execute", and optional event triggers. It
 * serves both as an instruction for the runner through IInstruction and as an event subscriber
 * keyed by its uid. A second constructor builds a bare instruction in code from an existing
 * operation.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.InstructionTypeEnum;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provide access to the definition of a context instruction.
 *
 * - getVariablePath : the path where to store the operation result.
 * - getOperation : the operation definition.
 *
 */
public class ContextInstructionVo implements IInstruction, ISubscriber {

    protected String uid;
    protected String variablePath;
    protected String label;
    protected String customClass;
    protected JSONObject locales;

    /**
     * If set to true, the action will exit after executing this instruction.
     */
    private boolean exit;

    /**
     * List of events registered to this instruction.
     */
    private Map<String, List<MacroScriptVo>> triggers;

    IContextOperation operation;


    /**
     * "uid", "label", "variable" and "execute" are required. Any JSON error, including one raised
     * while building the operation or the triggers, is rethrown as MobyKException with the
     * original kept as its cause.
     */
    public ContextInstructionVo(JSONObject jsonInstruction) throws MobyKException {
        try {
            uid = jsonInstruction.getString("uid");

            if (jsonInstruction.has("customClass")) {
                customClass = jsonInstruction.getString("customClass");
            }

            // isNull is true for a missing key, so exit stays false unless it is given.
            if (!jsonInstruction.isNull("exit")) {
                exit = jsonInstruction.getBoolean("exit");
            }
            label = jsonInstruction.getString("label");
            variablePath = jsonInstruction.getString("variable");

            operation = ActionFactory.generateContextOperation(jsonInstruction.getJSONObject("execute"));

            if (jsonInstruction.has("locales")) {
                locales = jsonInstruction.getJSONObject("locales");
            }
            // Without "triggers" the map stays null, so getTriggers can return null.
            if (jsonInstruction.has("triggers")) {
                triggers = new HashMap<>();
                JSONObject jsonMacro = jsonInstruction.getJSONObject("triggers");

                for (Iterator<String> iter = jsonMacro.keys(); iter.hasNext(); ) {
                    String key = iter.next();

                    // The key equal to the NONE event's value is skipped, so no trigger list is
                    // stored under it; every other key maps to the list built from its array.
                    if (!key.equals(EventTypeEnum.NONE.getValue())) {
                        triggers.put(key, MacroScriptVo.generateTriggetEventList(jsonMacro.getJSONArray(key)));
                    }
                }
            }

        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    /**
     * Label, locales, triggers and customClass stay null and exit stays false, so an instruction
     * built this way never ends the action.
     */
    public ContextInstructionVo(ContextOperationVo operation, String path, String uid) {
        this.uid = uid;
        this.operation = operation;
        this.variablePath = path;
    }

    public String getUid() {
        return uid;
    }

    public IContextOperation getOperation() {
        return operation;
    }

    @Override
    public boolean isFinalInstruction() {
        return exit;
    }

    @Override
    public InstructionTypeEnum getInstructionType() {
        return InstructionTypeEnum.CONTEXT;
    }

    @Override
    public List<Integer> getWaitingMobytFieldsId() {
        // Returns a new empty list on each call, so context instructions wait on no fields.
        return new ArrayList<Integer>();
    }

    @Override
    public JSONObject getLocales() {
        return locales;
    }

    @Override
    public String getInstructionLabel() {
        return label;
    }

    public String getVariablePath() {
        return variablePath;
    }



    /// MACRO ///
    public Map<String, List<MacroScriptVo>> getTriggers() {
        return triggers;
    }

    @Override
    public String getSubscriberId() {
        // Subscriptions are keyed by the instruction uid.
        return getUid();
    }

    @Override
    public String getCustomClass() {
        return customClass;
    }

}
