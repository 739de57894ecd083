package com.zenravel.plugin.context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.plugin.context.model.VariableDefinitionVo;

/**
 * Interface to manipulate variables
 * You can add some generated object in the interface to access faster than use the put.
 */
public interface IContextContainer {

    /**
     * Retrieve a variable in this package (can be application only)
     *
     * @param variable the variable definition
     * @return value
     */
    Object getValueInVariable(IMobyContext context, VariableDefinitionVo variable);

    /**
     * Put a variable in this package (can be application only)
     *
     * @param variable        the variable definition
     * @param value           value
     * @return if definition management need to be managed
     */
    boolean putValueInVariable(IMobyContext context, Object value, VariableDefinitionVo variable);

    /**
     * Removes one variable's value. The containers shown leave the call without effect when the
     * variable's scope is not theirs.
     */
    void clearValueInVariable(IMobyContext context, VariableDefinitionVo variable);

    /**
     * Clear all variable within this container
     *
     * @param context iMoby context
     */
    void clearAll(IMobyContext context);


}
