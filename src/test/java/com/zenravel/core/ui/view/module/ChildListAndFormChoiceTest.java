/*
 * Tests a child list module and a form cell's choice list under Robolectric, each with a stub
 * server on port 8089 that is stopped in a finally block. The first test builds the list
 * controller from the JSON module in CHILD_LIST, draws it and attaches it. It then fills the list
 * with two entities, and afterwards with null. The second test registers three application-scope
 * context variables through define: a map of three entities, a maximum of 2 and an empty choice.
 * It drives a FormCell built from a ChildProperty parsed from JSON, clicks its cells and checks
 * the listener's flags and the stored choice. The show and layout helpers attach a view at
 * 1080x1920 and force a measure and layout pass between drains of the main looper.
 */
package com.zenravel.core.ui.view.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.modules.ListModuleVo;
import com.zenravel.client.android.mobyk.view.module.MobyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.plugin.childview.ChildController;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.model.ScopeTypeEnum;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.form.models.ChildProperty;
import com.zenravel.plugin.form.views.FormCell;
import com.zenravel.plugin.form.views.IFormCellListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.StubServer;

/** A child list filled from entities, and a form choice held between its min and max. */
@RunWith(HostTestRunner.class)
public class ChildListAndFormChoiceTest {

    // a ChildList module whose cell shows the entity's name (field tx_name 36013)
    private static final String CHILD_LIST = "{\"module\":{\"@attributes\":{\"uid\":\"t67-list\",\"type\":\"ChildList\"},\"customClass\":null,"
            + "\"bgtype\":\"bgcolor\",\"bgcolor\":\"#FFFFFF\",\"cellbgtype\":\"cellbgcolor\",\"cellbgcolor\":\"#FFFFFF\",\"cellheight\":40,\"elements\":[{\"element\":{\"@attributes\":{\"uid\":\"t67-name\","
            + "\"id\":2,\"type\":\"Label\",\"x\":0,\"y\":0,\"z\":1},\"customClass\":null,\"tags\":[\"name\"],\"width\":300,\"height\":40,"
            + "\"fontFace\":\"Arial\",\"fontSize\":15,\"textColor\":\"#222222\",\"textAlign\":0,\"labelPath\":{\"path\":\"/entities[@selected]/#36013\"}}}]}}";

    @Test
    public void childListShowsOneCellPerEntity() throws Exception {
        // Stopping the server in finally frees port 8089 even when an assertion fails, so the next
        // test can start its own server on it.
        StubServer server = StubServer.start(8089);
        try {
            Activity activity = AppLauncher.start();
            // The cast assumes the factory returns a ChildListController for this module; any
            // other controller type throws ClassCastException here.
            ChildListController<?> list = (ChildListController<?>) ComponentFactory.getInstance()
                    .getChildController((IMobyActivity) activity, listModule());
            // The list is drawn, attached and laid out before any entities are put in it, so the
            // refresh below works on a view that already sits in the window.
            list.draw();
            show(activity, list.getBaseView());
            // The label path reads field #36013, and the expected texts are the second argument of
            // foodType, not the tid, in provider order.
            list.putInProvider(Arrays.<IEntity>asList(foodType("10", "Burgers"), foodType("11", "Salades")));
            list.refreshDisplay();
            // The layout pass after refreshDisplay lets the RecyclerView bind its children before
            // their texts are read.
            layout(list.getBaseView());
            assertEquals(Arrays.asList("Burgers", "Salades"), AppLauncher.shownTexts(list.getBaseView()));

            // A null provider must leave the adapter with zero items rather than keeping the two
            // earlier cells.
            list.putInProvider(null);
            list.refreshDisplay();
            layout(list.getBaseView());
            assertEquals(0, list.getRecyclerView().getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void formChoiceKeepsSelectionWithinMinAndMax() throws Exception {
        StubServer server = StubServer.start(8089);
        try {
            Activity activity = AppLauncher.start();
            IMobyActivity moby = (IMobyActivity) activity;
            HashMap<String, IEntity> sauces = new HashMap<>();
            // Each sauce uses its name as both tid and name, and the map is keyed by that name.
            for (String name : new String[]{"Barbecue", "Curry", "Ketchup"}) {
                sauces.put(name, foodType(name, name));
            }
            // The declared type is a map of Taxonomy entities keyed by field #36013; the
            // property's "#source" path "context/t67_sauces" reads this variable.
            define(moby, "t67_sauces", "Map<#36013,Entity<Taxonomy>>", sauces);
            // The validator's maxValuePath names this variable, so the cell allows at most 2
            // selections, while minValuePath is the literal 2.
            define(moby, "t67_max", "Number", 2);
            // With a null value, define only registers the variable, so the choice starts with
            // nothing in context.
            define(moby, "t67_choice", "Array<String>", null);
            // the element label JSON as FormModuleView.getChildProperty reads it
            ChildProperty property = new Gson().fromJson("{\"viewUid\":\"t67-list\",\"args\":{\"isList\":true,\"#source\":\"context/t67_sauces\","
                    + "\"choice\":\"t67_choice\",\"fieldChoiceId\":\"#36013\"},\"validator\":{\"minValuePath\":\"2\",\"maxValuePath\":\"t67_max\"},"
                    + "\"components\":[{\"tag\":\"name\",\"valuePath\":\"./#36013\"}]}", ChildProperty.class);
            // Records each flag the cell passes to maximumSelectionReached, in call order, so the
            // sequence can be compared after the clicks.
            final List<Boolean> reached = new ArrayList<>();
            ChildController child = new ChildController(moby, listModule(), new MobyController.RelativeLayoutPageManager());
            FormCell cell = new FormCell(moby, child, true, new IFormCellListener() {
                @Override
                public void maximumSelectionReached(boolean value) {
                    reached.add(value);
                }
            });
            show(activity, cell);
            cell.displayProperty(property, true);
            layout(cell);
            // The cell's first child is taken as the choice list; the cast fails if
            // displayProperty lays it out differently.
            RecyclerView choices = (RecyclerView) cell.getChildAt(0);
            assertEquals(Arrays.asList("Barbecue", "Curry", "Ketchup"), AppLauncher.shownTexts(choices));

            // The clicks trace as follows: 0 selects Barbecue (1 selected, below the minimum, so
            // false); 1 selects Curry (2, so true); 2 is refused at the maximum (still 2, so
            // true); 0 deselects Barbecue (1, so false). That leaves only Curry.
            for (int position : new int[]{0, 1, 2, 0}) {
                // Each cell is 40 high in a 1920 view, so all three are laid out and the child
                // index equals the adapter position.
                choices.getChildAt(position).performClick();
                // Laying out after each click makes the selection redraw finish before the next
                // click reads its child.
                layout(cell);
            }
            // the third choice is refused (max 2), the last click deselects: min 2 is then no longer reached
            assertEquals(Arrays.asList(false, true, true, false), reached);
            // The cell writes the selected values back into the t67_choice context variable named
            // in the property's "choice" argument.
            assertEquals(Arrays.asList("Curry"), ContextUtils.getValueInContext(moby.getContentAccessor(), "t67_choice"));
        } finally {
            server.stop();
        }
    }

    private static ListModuleVo listModule() throws Exception {
        // The constant is parsed again on each call, so each controller gets its own module
        // object.
        return (ListModuleVo) ComponentFactory.getInstance().getModuleVo(new JSONObject(CHILD_LIST));
    }

    private static Taxonomy foodType(String tid, String name) throws Exception {
        // Builds the field map a Taxonomy is constructed from; weight is a Long and status a
        // Boolean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("name", name);
        map.put("vocabulary_machine_name", "food_types");
        map.put("alias", name.toLowerCase());
        map.put("weight", 0L);
        map.put("status", true);
        return new Taxonomy(map);
    }

    private static void define(IMobyActivity moby, String name, String type, Object value) throws Exception {
        // The proxy is looked up by its class name string, and the cast assumes that lookup
        // returns a ContextProxy.
        ContextProxy proxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");
        // The variable is defined at application scope, with its name repeated as the last
        // constructor argument.
        proxy.addDefinition(new VariableDefinitionVo(name, type, ScopeTypeEnum.APPLICATION, null, name));
        if (value != null) {
            ContextUtils.putInContext(moby.getContentAccessor(), name, value);
        }
    }

    private static void show(Activity activity, View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(1080, 1920));
        layout(view);
    }

    private static void layout(View view) {
        // Draining the looper first runs work posted by earlier calls, such as adapter updates,
        // before the view is measured.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // A second drain runs anything posted during measure or layout, so the caller sees the
        // final children.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
