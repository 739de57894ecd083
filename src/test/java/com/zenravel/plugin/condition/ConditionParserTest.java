package com.zenravel.plugin.condition;

import static org.junit.Assert.assertEquals;

import com.zenravel.client.android.mobyk.enums.Operator;
import com.zenravel.plugin.condition.model.ConditionVo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job B7: a module script's condition JSON, as the condition plugin reads it. */
@RunWith(RobolectricTestRunner.class)
public class ConditionParserTest {

    private static final String CONDITION = "{\"condition\":{\"logicPattern\":\"ET(expr_1,expr_2)\",\"expressions\":{"
            + "\"expr_1\":{\"operator\":\"EQUAL\",\"operande_1\":\"a\",\"operande_2\":\"a\"},"
            + "\"expr_2\":{\"operator\":\"GREATER\",\"operande_1\":\"3\",\"operande_2\":\"2\"}}}}";

    @Test
    public void conditionJsonGivesItsExpressionsInOrder() throws Exception {
        ConditionVo condition = new ConditionVo(new JSONObject(CONDITION));
        assertEquals("ET(expr_1,expr_2)", condition.getLogicPattern());
        assertEquals(2, condition.getExpressions().size());
        assertEquals(Operator.EQUALS, condition.getExpressions().get(0).getOperator());
        assertEquals(Operator.GREATHER_THAN, condition.getExpressions().get(1).getOperator());
    }
}
