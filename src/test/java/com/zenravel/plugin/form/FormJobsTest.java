/*
 * Drives the form module screens end to end on the stub server. setUp puts three sauce terms in
 * the context and then routes to sample_form, so the form finds its choices when it is built. Each
 * test step clicks views, advances the looper with idle, and polls the stub's connector search
 * until the collected value shows up. The submit collect then leads to the collapse form, which is
 * checked for its header colour, scrolling behaviour and second collect. tearDown stops the server
 * so the port is free for later tests.
 */
package com.zenravel.plugin.form;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.core.ui.view.element.ModelElementView;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.plugin.form.views.FormCell;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.richui.rich_ui.collapse.ScrollRecyclerView;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubs.server.StubServer;

/** The form screen sample_form (FormModuleView), its choices, submit button and collect to the MobyK stub, then the
 * collapsing-header form sample_collapse_form (CollapseFormModuleView) that collects into the connector sample_form_collect. */
@RunWith(HostTestRunner.class)
public class FormJobsTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(8089);
        activity = AppLauncher.start();
        // The map is keyed by term name, and tid equals name, so each choice's label and id are
        // the same string.
        HashMap<String, IEntity> sauces = new HashMap<>();
        for (String name : new String[]{"Barbecue", "Curry", "Ketchup"}) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("tid", name);
            map.put("name", name);
            map.put("vocabulary_machine_name", "sauces");
            sauces.put(name, new Taxonomy(map));
        }
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "sample_form_sauces", sauces);
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction((MobyKActivity) activity,
                ActionFactory.getAction(new JSONObject("{\"@attributes\":{\"uid\":\"go-form\",\"type\":\"core.routing.linkView\"},\"viewUid\":\"sample_form\"}")));
        // Routing runs on the looper and in background work, so the form is not on screen until
        // idle has run.
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the looper and lets the background work run for real (SystemClock.sleep only moves Robolectric's clock). */
    private static void idle() throws InterruptedException {
        // Eight rounds advance Robolectric's clock by 2 seconds in total and wait 400 ms of real
        // time.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private static String search(String conUid) throws Exception {
        // Posts {"request":{"conUid":...}} to the stub server and returns the raw response body,
        // which the test polls for a collected value.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/mobyk/connector/search").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"request\":{\"conUid\":\"" + conUid + "\"}}").getBytes("UTF-8"));
        }
        return IOUtils.toString(c.getInputStream(), "UTF-8");
    }

    @Test
    public void formShowsChoicesShowsSubmitAtMinimumAndCollectsTheChoice() throws Exception {
        View root = activity.getWindow().getDecorView();
        FormCell cell = find(root, FormCell.class);
        RecyclerView choices = (RecyclerView) cell.getChildAt(0);
        assertEquals(Arrays.asList("Barbecue", "Curry", "Ketchup"), AppLauncher.shownTexts(choices));
        View submit = root.findViewById(R.id.relativeLayoutSubmit);
        // With no choice made, the submit bar is hidden.
        assertEquals(View.GONE, submit.getVisibility());

        choices.getChildAt(0).performClick();
        idle();
        // One choice alone still leaves submit hidden; the second choice below makes it visible.
        assertEquals(View.GONE, submit.getVisibility());
        choices.getChildAt(2).performClick();
        idle();
        assertEquals(View.VISIBLE, submit.getVisibility());
        // The context holds the chosen names in list order, skipping the unclicked Curry.
        assertEquals(Arrays.asList("Barbecue", "Ketchup"), ContextUtils.getValueInContext(((MobyKActivity) activity).getContentAccessor(), "sample_form_choice"));

        submit.performClick();
        String found = "";
        // Up to 20 polls, each advancing about 2 seconds of looper time, are given for the collect
        // to reach the stub.
        for (int i = 0; i < 20 && !found.contains("Ketchup"); i++) {
            idle();
            found = search("fam_9013");
        }
        // The stored value is the list's toString form, "[Barbecue, Ketchup]".
        assertTrue(found, found.contains("{\"mobytField\":{\"@uid\":36013,\"value\":\"[Barbecue, Ketchup]\"}}"));

        // the collect then opens sample_collapse_form (CollapseFormModuleView): its header child has a ModelElementView background,
        // its choices are in a ScrollRecyclerView, its single choice is collected into the connector sample_form_collect
        for (int i = 0; i < 20 && !(((MobyKActivity) activity).getBodyModule() instanceof CollapseFormModuleView); i++) {
            idle();
        }
        assertTrue(((MobyKActivity) activity).getBodyModule() instanceof CollapseFormModuleView);
        root = activity.getWindow().getDecorView();
        List<String> shown = AppLauncher.shownTexts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Sauce préférée", "Barbecue", "Curry", "Ketchup")));
        ModelElementView<?> background = find(root, ModelElementView.class);
        // The header background is a LayerDrawable whose first layer is a ShapeDrawable painted
        // opaque orange.
        assertEquals(0xFFFF8800, ((ShapeDrawable) ((LayerDrawable) background.getBackground()).getDrawable(0)).getPaint().getColor());

        // a fling down to the first choice while the header is collapsed opens the header again
        AppBarLayout bar = find(root, AppBarLayout.class);
        // Collapsing without animation moves the bar above the top, which waitUntil confirms
        // before the scroll.
        bar.setExpanded(false, false);
        AppLauncher.waitUntil(() -> bar.getY() < 0);
        assertTrue(bar.getY() < 0);
        // A negative dy is an upward scroll, toward the first choice, and it must expand the bar
        // back to y 0.
        find(root, ScrollRecyclerView.class).onScrolled(0, -150);
        idle();
        assertEquals(0f, bar.getY(), 0f);

        AppLauncher.click(activity, "Curry");
        AppLauncher.click(activity, "Valider");
        found = "";
        for (int i = 0; i < 20 && !found.contains("Curry"); i++) {
            idle();
            found = search("sample_form_collect");
        }
        // The single choice is collected under the alias sauce as a one-item list.
        assertTrue(found, found.contains("{\"mobytField\":{\"@alias\":\"sauce\",\"value\":\"[Curry]\"}}"));
    }
}
