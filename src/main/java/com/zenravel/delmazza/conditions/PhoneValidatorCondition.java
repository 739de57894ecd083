/*
 * Implements IConditionOperation directly, without AbstractOperation, to flag a string whose
 * length is not exactly ten characters. castValues converts value1 to a string, and isTrue checks
 * its length.
 */
package com.zenravel.delmazza.conditions;

import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.plugin.condition.model.ExpressionParamVo;
import com.zenravel.plugin.condition.operation.IConditionOperation;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import java.util.ArrayList;
import java.util.List;

public class PhoneValidatorCondition implements IConditionOperation {

    @Override
    public List<Object> castValues(ExpressionParamVo expressionParamVo) {
        List<Object> res = new ArrayList<>();
        if (expressionParamVo.getValue1() != null) {
            res.add(ObjectConverterUtils.castToString(expressionParamVo.getValue1()));
        }
        return res;
    }

    @Override
    public boolean isTrue(IContentAccessor iContentAccessor, List<Object> valuesList) {
        if (valuesList.size() == 1 && valuesList.get(0) instanceof String) {
            // Only the length is checked, not the characters. "12345" gives true, and any
            // ten-character string gives false, whether or not it is all digits.
            return ((String) valuesList.get(0)).length() != 10;
        }
        // Empty or non-string input also counts as true.
        return true;
    }

}
