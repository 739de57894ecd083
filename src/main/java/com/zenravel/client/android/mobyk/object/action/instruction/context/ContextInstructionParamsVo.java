/*
 * Groups what one run of a context instruction needs. The definition is fixed by the constructor.
 * The script context, event parameters and value parameters start null and are filled through
 * setters, so readers must handle null for any of them that was never set.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.plugin.context.IContextContainer;

import java.util.Map;

/**
 * A structure to store the different elements linked to the execution of a context instruction.
 *
 * - definition : the context instruction definition.
 * - scriptContext
 * - eventParams
 * - valueParams
 */
public class ContextInstructionParamsVo {

    protected ContextInstructionVo definition;
    /**
     * Protected like definition, so subclasses can set it directly as well as through the setter.
     */
    protected Object valueParams;
    private IContextContainer scriptContext;
    private Map<String, Object> eventParams;

    public ContextInstructionParamsVo(ContextInstructionVo definition) {
        this.definition = definition;
    }

    public ContextInstructionVo getDefinition() {
        return definition;
    }

    public Object getValueParams() {
        return valueParams;
    }

    public void setValueParams(final Object valueParams) {
        this.valueParams = valueParams;
    }

    public void setScriptContext(final IContextContainer scriptContext) {
        this.scriptContext = scriptContext;
    }

    public IContextContainer getScriptContext() {
        return scriptContext;
    }

    public Map<String, Object> getEventParams() {
        return eventParams;
    }

    public void setEventParams(final Map<String, Object> eventParams) {
        this.eventParams = eventParams;
    }

}
