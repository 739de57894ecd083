package com.zenravel.plugin.condition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenravel.delmazza.MainActivity;
import com.zenravel.plugin.condition.model.ConditionVo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zenravel.HostTestRunner;

/** Job B7: a module script's condition JSON, evaluated by the condition plugin on the activity's content accessor. */
@RunWith(HostTestRunner.class)
public class ConditionParserTest {

    private ConditionParser parser;

    @Before
    public void setUp() {
        parser = new ConditionParser(Robolectric.buildActivity(MainActivity.class).get().getContentAccessor());
    }

    private static String expr(int index, String operator, String value1, String value2) {
        return "\"expr_" + index + "\":{\"operator\":\"" + operator + "\",\"operande_1\":\"/static/string[\\\"" + value1
                + "\\\"]\",\"operande_2\":\"/static/string[\\\"" + value2 + "\\\"]\"}";
    }

    private boolean isTrue(String logicPattern, String... expressions) throws Exception {
        return parser.isTrueCondition(new ConditionVo(new JSONObject("{\"condition\":{\"logicPattern\":\"" + logicPattern
                + "\",\"expressions\":{" + String.join(",", expressions) + "}}}")));
    }

    @Test
    public void conditionIsTrueOnlyWhenBothExpressionsHold() throws Exception {
        assertTrue(isTrue("ET(expr_1,expr_2)", expr(1, "EQUAL", "a", "a"), expr(2, "GREATER", "3", "2")));
        assertFalse(isTrue("ET(expr_1,expr_2)", expr(1, "EQUAL", "a", "a"), expr(2, "GREATER", "1", "2")));
    }

    @Test
    public void logicPatternNestsNegatesAndReadsEnglishWords() throws Exception {
        String[] exprs = {expr(1, "EQUAL", "a", "b"), expr(2, "EQUAL", "a", "a"), expr(3, "LESS", "2", "10")};
        assertTrue(isTrue("OU(expr_1,ET(expr_2,expr_3))", exprs));
        assertFalse(isTrue("ET(expr_2,!OU(expr_1,expr_3))", exprs));
        assertTrue(isTrue("AND(expr_2,!expr_1)", exprs));
        assertFalse(isTrue("OR(expr_1,!expr_2)", exprs));
        assertTrue(parser.isTrueCondition(null));
    }
}
