/*
 * Checks that ConditionParser evaluates condition JSON built from a logic pattern and named
 * expressions, reading each result through isTrueCondition. The helpers expr and custom write
 * single expression entries, and isTrue joins them under one logicPattern. The first three tests
 * use the parser built in setUp on a MainActivity. The last test replaces it with one built on a
 * jobs module activity served by the stub server, and also drives the same kind of condition
 * through a button click.
 */
package com.zenravel.plugin.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.services.action.command.ModuleScriptJobsTest;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.delmazza.MainActivity;
import com.zenravel.mbv_commerce_plugin.CommerceCenter;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.plugin.condition.model.ConditionVo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.zenravel.HostTestRunner;

import stubs.server.StubServer;

/** A module script's condition JSON, evaluated by the condition plugin on the activity's content accessor. */
@RunWith(HostTestRunner.class)
public class ConditionParserTest {

    private ConditionParser parser;

    @Before
    public void setUp() {
        // The parser reads operands through this content accessor, so values put in that
        // activity's context are the ones the conditions see.
        parser = new ConditionParser(Robolectric.buildActivity(MainActivity.class).get().getContentAccessor());
    }

    private static String expr(int index, String operator, String value1, String value2) {
        // Both operands are static strings, for example expr(2, "GREATER", "3", "2") compares "3"
        // with "2"; the escaped quotes must survive both Java and JSON parsing.
        return "\"expr_" + index + "\":{\"operator\":\"" + operator + "\",\"operande_1\":\"/static/string[\\\"" + value1
                + "\\\"]\",\"operande_2\":\"/static/string[\\\"" + value2 + "\\\"]\"}";
    }

    private static String custom(String customClass, String value) {
        // A custom condition has only operande_1, the value handed to the named class, and is
        // always keyed expr_1.
        return "\"expr_1\":{\"operator\":\"EQUAL\",\"customClass\":\"" + customClass + "\",\"operande_1\":\"/static/string[\\\""
                + value + "\\\"]\"}";
    }

    private boolean isTrue(String logicPattern, String... expressions) throws Exception {
        // The expressions object maps expr_N keys to their entries, so logicPattern refers to them
        // by those keys.
        return parser.isTrueCondition(new ConditionVo(new JSONObject("{\"condition\":{\"logicPattern\":\"" + logicPattern
                + "\",\"expressions\":{" + String.join(",", expressions) + "}}}")));
    }

    @Test
    public void conditionIsTrueOnlyWhenBothExpressionsHold() throws Exception {
        assertTrue(isTrue("ET(expr_1,expr_2)", expr(1, "EQUAL", "a", "a"), expr(2, "GREATER", "3", "2")));
        // GREATER with "1" and "2" is false, so ET gives false even though expr_1 holds.
        assertFalse(isTrue("ET(expr_1,expr_2)", expr(1, "EQUAL", "a", "a"), expr(2, "GREATER", "1", "2")));
    }

    @Test
    public void logicPatternNestsNegatesAndReadsEnglishWords() throws Exception {
        // expr_1 is false and expr_2 true; expr_3 must be true for the first assertion, which
        // shows LESS compares "2" and "10" as numbers, since as text "2" sorts after "10".
        String[] exprs = {expr(1, "EQUAL", "a", "b"), expr(2, "EQUAL", "a", "a"), expr(3, "LESS", "2", "10")};
        assertTrue(isTrue("OU(expr_1,ET(expr_2,expr_3))", exprs));
        // true and not (false or true) gives false.
        assertFalse(isTrue("ET(expr_2,!OU(expr_1,expr_3))", exprs));
        assertTrue(isTrue("AND(expr_2,!expr_1)", exprs));
        assertFalse(isTrue("OR(expr_1,!expr_2)", exprs));
        // A null condition counts as true.
        assertTrue(parser.isTrueCondition(null));
    }

    @Test
    public void delmazzaConditionsFromActionsJsonHoldOnInvalidInput() throws Exception {
        // These custom conditions are true for malformed input, such as an address with no @ or a
        // six-digit phone number, and false for well-formed input.
        assertTrue(isTrue("expr_1", custom("EmailValidatorCondition", "chill.shack")));
        assertFalse(isTrue("expr_1", custom("EmailValidatorCondition", "chill@shack.fr")));
        assertTrue(isTrue("expr_1", custom("PhoneValidatorCondition", "061234")));
        assertFalse(isTrue("expr_1", custom("PhoneValidatorCondition", "0612345678")));
    }

    @Test
    public void oldUserCanOrderFollowsCartCheckoutAndScriptRunsBlockOrOnFailed() throws Exception {
        // Port 8089 is freed in finally, so a failing assertion does not block the next test's
        // server.
        StubServer server = StubServer.start(8089);
        try {
            Activity activity = ModuleScriptJobsTest.openJobsModule("42");
            parser = new ConditionParser(((MobyKActivity) activity).getContentAccessor());
            for (boolean canCheckout : new boolean[]{false, true}) {
                // Each pass hands the commerce center a cart whose state_checkout.can_checkout is
                // the loop value, and the condition must follow it.
                CommerceCenter.getInstance().handleGetCart(new Gson().fromJson("{\"state_checkout\":{\"can_checkout\":" + canCheckout
                        + ",\"payment_onsite\":{\"available\":false,\"label\":\"\"}}}", Cart.class), (MobyKActivity) activity);
                assertEquals(canCheckout, isTrue("expr_1", custom("OldUserCanOrderCondition", "")));
            }

            // The loop left can_checkout true, so the button's script takes its true branch first.
            assertEquals("Condition vraie", ModuleScriptJobsTest.click(activity, "b-cond"));
            // Once current_store_id is set in the context, the same click takes the false branch.
            ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "current_store_id", "7");
            assertEquals("Condition fausse", ModuleScriptJobsTest.click(activity, "b-cond"));
        } finally {
            server.stop();
        }
    }
}
