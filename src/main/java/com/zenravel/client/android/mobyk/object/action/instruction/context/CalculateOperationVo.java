/*
 * Context operation whose value is a math formula. The "value" object is turned into an
 * IMathOperation once, at construction, and each getValue call evaluates it with the given path
 * parser through OperationUtils.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.client.android.mobyk.object.action.instruction.math.IMathOperation;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.plugin.condition.OperationUtils;
import com.zenravel.plugin.context.ContextOperationType;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculateOperationVo implements IContextOperation {

    protected ContextOperationType operationType;

    private IMathOperation mathOperation;

    /**
     * "operation" is required and mapped to its type; a missing or null "value" leaves no formula.
     */
    public CalculateOperationVo(JSONObject jsonOperation) throws JSONException {
        this.operationType = ContextOperationType.getObjectType(jsonOperation.getString("operation"));
        if (!jsonOperation.isNull("value")) {
            mathOperation = ActionFactory.generateMathOperation(jsonOperation.getJSONObject("value"));
        }
    }

    @Override
    public ContextOperationType getOperationType() {
        return operationType;
    }

    @Override
    public Object getValue(PathParser parser) {
        // Without a formula, the result is null.
        if (mathOperation != null) {
            return OperationUtils.executeFormula(mathOperation, parser, false);
        }
        return null;
    }
}
