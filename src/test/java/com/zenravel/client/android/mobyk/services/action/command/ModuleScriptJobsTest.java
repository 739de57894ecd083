/*
 * Opens module sample_jobs in the started app and checks what its click scripts do: view
 * operations, label path patterns, plugin toasts and popups. It also scans every non-core plugin
 * command to confirm it resolves to an instruction executor. The static helpers openJobsModule,
 * idle, click and text are also used by ChildPopupJobsTest, so changing them affects both classes.
 * Every test gets a fresh server on port 8089 and a module opened with store id "42".
 */
package com.zenravel.client.android.mobyk.services.action.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Iterator;

import stubs.server.StubServer;

/** View operations, paths, plugin instructions and popups: the click scripts of module sample_jobs, run by the started app through EventReceiverCommand. */
@RunWith(HostTestRunner.class)
public class ModuleScriptJobsTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(8089);
        activity = openJobsModule("42");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app, puts current_store_id in the context and links to module sample_jobs (as a footer button does). */
    public static Activity openJobsModule(String storeId) throws Exception {
        Activity activity = AppLauncher.start();
        // The store id must be in the context before linking, because the module's b-path label
        // shows it once built.
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "current_store_id", storeId);
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction((MobyKActivity) activity,
                ActionFactory.getAction(new JSONObject("{\"@attributes\":{\"uid\":\"go-b\",\"type\":\"core.routing.linkView\"},\"viewUid\":\"sample_jobs\"}")));
        idle();
        return activity;
    }

    /**
     * Advances the main looper by one second of simulated time, so posted work and callbacks
     * delayed up to that much run.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the element view tagged uid and returns the text of b-target afterwards. */
    public static String click(Activity activity, String uid) {
        activity.getWindow().getDecorView().findViewWithTag(uid).performClick();
        idle();
        return text(activity, "b-target");
    }

    public static String text(Activity activity, String uid) {
        // Throws NullPointerException when no view has the tag, and ClassCastException when the
        // tagged view is not a TextView.
        return ((TextView) activity.getWindow().getDecorView().findViewWithTag(uid)).getText().toString();
    }

    @Test
    public void viewOperationsSetContentHideAndResize() {
        View hide = activity.getWindow().getDecorView().findViewWithTag("b-hide");
        assertEquals("Avant", text(activity, "b-target"));
        assertTrue(hide.isShown());

        // One click sets the text, hides b-hide and sets b-target's height to 60 scaled by
        // getOptimalSizeFloatValue, then cast to int.
        assertEquals("Après", click(activity, "b-view"));
        assertFalse(hide.isShown());
        assertEquals((int) SizeUtils.getOptimalSizeFloatValue(activity, 60f),
                activity.getWindow().getDecorView().findViewWithTag("b-target").getLayoutParams().height);
    }

    @Test
    public void labelPatternJoinsContextStaticFormatAndAppPaths() {
        // The label pattern joins four path sources with |; "42" is the store id put by setUp.
        assertEquals("42|CHILL|Android", text(activity, "b-path"));
    }

    @Test
    public void pluginInstructionPrintsToastAndPassesResultToOnSuccess() {
        // The toast text is read through ShadowToast, and b-history then shows the command's
        // result reached onSuccess.
        click(activity, "b-toast");
        assertEquals("Bonjour", ShadowToast.getTextOfLatestToast());
        assertEquals("vide=false", click(activity, "b-history"));
    }

    @Test
    public void everyPluginCommandResolvesToAnInstructionExecutor() throws Exception {
        MobyKApplication app = (MobyKApplication) RuntimeEnvironment.getApplication();
        int count = 0;
        // Scans the application R.raw resources whose names start with impl_; each holds
        // definitions and, optionally, extensions keyed by other plugin ids.
        for (Field field : com.zenravel.application.R.raw.class.getFields()) {
            if (!field.getName().startsWith("impl_")) {
                continue;
            }
            JSONObject impl = new JSONObject(IOUtils.toString(app.getResources().openRawResource(field.getInt(null)), "UTF-8"));
            // impl_application maps to $appPlugin; other names drop the five-character prefix, so
            // impl_xyz gives xyz.
            String id = field.getName().equals("impl_application") ? "$appPlugin" : field.getName().substring(5);
            count += checkCommands(app, id, impl.getJSONObject("definitions"));
            JSONObject extensions = impl.optJSONObject("extensions");
            // When extensions is absent the iterator is null and the loop body never runs.
            for (Iterator<String> it = extensions == null ? null : extensions.keys(); it != null && it.hasNext(); ) {
                String other = it.next();
                count += checkCommands(app, other, extensions.getJSONObject(other));
            }
        }
        // Requiring more than 90 commands makes a scan that finds few files or aliases fail.
        assertTrue(String.valueOf(count), count > 90);
    }

    private static int checkCommands(MobyKApplication app, String pluginId, JSONObject aliases) {
        int count = 0;
        for (Iterator<String> it = aliases.keys(); it.hasNext(); ) {
            String alias = it.next();
            // Only aliases under commands/ are checked, and those under commands/core. are
            // skipped.
            if (alias.startsWith("commands/") && !alias.startsWith("commands/core.")) {
                // The assertion message names the plugin and alias of any command that does not
                // resolve to an IInstructionExecutor.
                Object command = app.getResolverCustomClass().getCustomObject(pluginId, alias);
                assertTrue(pluginId + " " + alias, command instanceof IInstructionExecutor);
                count++;
            }
        }
        return count;
    }

    @Test
    public void popupOpensRefreshesAndCloses() {
        FragmentActivity fragments = (FragmentActivity) activity;
        // Before any popup is open, b-refresh reports that none is loaded.
        assertEquals("No popup loaded", click(activity, "b-refresh"));

        click(activity, "b-popup");
        // In this module the popup fragment is tagged dialog0, not "dialog" as in
        // ChildPopupJobsTest.
        assertTrue(AppLauncher.shownTexts(fragments.getSupportFragmentManager().findFragmentByTag("dialog0").getView())
                .contains("Dans la popup"));
        assertEquals("Popup rafraichie", click(activity, "b-refresh"));

        click(activity, "b-close");
        // Closing removes the fragment, so the lookup by tag returns null.
        assertNull(fragments.getSupportFragmentManager().findFragmentByTag("dialog0"));
    }
}
