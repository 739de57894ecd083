/*
 * Opens screens by executing a core.routing.linkView action through ActionProxy, then inspects the
 * body module the activity shows after the main looper is pumped. Each test starts the stub server
 * on port 8089 and launches the app in setUp, and stops the server in tearDown. setUp also stores
 * two entities under sample_form_sauces, which the CONTEXT requests read. The open overloads
 * splice a view uid and a request JSON fragment into the action; idle drives the looper while
 * background work finishes. The tests cover context, empty and platform-paged grids, a web view, a
 * tag list, a tabbed menu with a grid page, collapse screens, a gallery and a slider fed by a
 * context notification.
 */
package com.zenravel.core.ui.view.module;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayoutManager;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.services.action.ActionFactory;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.view.module.BodyController;
import com.zenravel.core.data.utils.ContextUtils;
import com.zenravel.host.AppLauncher;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;
import com.zenravel.plugin.proxy.CustomContextApiFacade;
import com.zenravel.plugin.richui.rich_ui.collapse.CollapseBlankController;
import com.zenravel.plugin.richui.rich_ui.collapse.CollapseGridController;
import com.zenravel.plugin.richui.rich_ui.entity.Menu;
import com.zenravel.plugin.richui.rich_ui.legacy.slider.MBVCollectionElementView;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneGridChildPageController;
import com.zenravel.plugin.richui.rich_ui.lonemenu.module.LoneMenuController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The list screen sample_list (GridController) filled by LoadMobytCommand from the linkView request, and the other list screens. */
@RunWith(HostTestRunner.class)
public class ListJobsTest {

    /**
     * A fresh server per test; the field lets tearDown stop it.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(8089);
        activity = AppLauncher.start();
        // The entities are stored before any screen opens, because CONTEXT requests with
        // variableEntity 'context/sample_form_sauces' read them while the screen loads.
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "sample_form_sauces", sauces());
    }

    /**
     * Builds entities with only tid and name set, both equal to the sauce name, keyed by that
     * name.
     */
    private static HashMap<String, IEntity> sauces() throws Exception {
        HashMap<String, IEntity> sauces = new HashMap<>();
        for (String name : new String[]{"Barbecue", "Curry"}) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("tid", name);
            map.put("name", name);
            sauces.put(name, new Taxonomy(map));
        }
        return sauces;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GridController<?> open(String request) throws Exception {
        // The cast assumes sample_list opens as a GridController; other view uids go through the
        // two-argument overload.
        return (GridController<?>) open("sample_list", request);
    }

    /**
     * The request text is inserted raw after "'request':", so anything the caller appends after
     * the request object becomes another key of the action. The collapse test uses this to add
     * contextMapping. Single quotes are accepted because org.json's parser is lenient about them.
     */
    private BodyController<?> open(String view, String request) throws Exception {
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy")).executeAction((MobyKActivity) activity,
                ActionFactory.getAction(new JSONObject("{'@attributes':{'uid':'go-list','type':'core.routing.linkView'},'viewUid':'" + view
                        + "','request':" + request + "}")));
        // A condition that is always true still runs the minimum 8 rounds of idle.
        idle(() -> true);
        // Returns whatever body module the activity holds once idling ends, which is the newly
        // opened screen only if the navigation finished in time.
        return ((MobyKActivity) activity).getBodyModule();
    }

    private static void idle(BooleanSupplier done) throws InterruptedException {
        // Runs at least 8 rounds and at most 400, stopping early only once done is true. Each
        // round moves the main looper clock 250 ms and sleeps 50 ms of real time for background
        // threads. The minimum is therefore 2 s of looper time, and the maximum is 100 s of looper
        // time with 20 s of sleep.
        for (int i = 0; i < 400 && (i < 8 || !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    @Test
    public void contextRequestFillsTheListAndNoneLeavesItEmpty() throws Exception {
        GridController<?> list = open("{'type':'CONTEXT','variableEntity':'context/sample_form_sauces'}");
        List<String> shown = AppLauncher.shownTexts(list.getBaseView());
        // The sauces come from a HashMap, so their order is not fixed; sorting makes the
        // comparison independent of it.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Barbecue", "Curry"), shown);

        // Reopening the same screen with a NONE request must replace the two cells with none.
        list = open("{'type':'NONE'}");
        assertEquals(Collections.emptyList(), AppLauncher.shownTexts(list.getBaseView()));
    }

    @Test
    public void platformRequestPagesThroughTheMobyApi() throws Exception {
        // Posts 21 items to the stub's collect endpoint, each with field 36013 set to "Item i", so
        // the platform list needs more than one page of 20.
        for (int i = 0; i < 21; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8089/mobyk/collect/send").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("{'mobyt':{'@famId':7,'mobytFields':[{'mobytField':{'@uid':36013,'value':'Item " + i + "'}}]}}").getBytes("UTF-8"));
            assertEquals(200, c.getResponseCode());
        }
        GridController<?> list = open("{'type':'PLATFORM'}");
        // The platform answer arrives asynchronously, so the test idles until the controller holds
        // an entity list.
        idle(() -> list.getEntities() != null);
        // The first page holds 20 entities, fewer than the 21 posted here.
        assertEquals(20, list.getEntities().getCurrentEntities().size());
        assertTrue(AppLauncher.shownTexts(list.getBaseView()).contains("Item 0"));

        ((MobyKActivity) activity).getEventDispatcher().dispatch("onRequestNextPage", null);
        // The test waits until the list grows past the first page of 20 before reading it.
        idle(() -> list.getEntities().getCurrentEntities().size() > 20);
        List<IEntity> all = list.getEntities().getCurrentEntities();
        // After the second page there are 23 entities, and the last one is the final item posted
        // here, "Item 20".
        assertEquals(23, all.size());
        assertEquals("Item 20", all.get(22).getStringContentByFieldId(36013));
        // The second page marks the end of pagination, so no further page request is expected.
        assertTrue(list.getEntities().isPaginationEnd());
    }

    @Test
    public void webviewScreenLoadsTheUrlOfItsContextVariable() throws Exception {
        // The URL variable is set before the screen opens, because the web view loads it during
        // opening.
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "webviewurl", "http://localhost:8089/drupal/page");
        WebView web = find(open("sample_web", "{'type':'NONE'}").getBaseView(), WebView.class);
        assertEquals("http://localhost:8089/drupal/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tagListShowsItsProviderInAFlexboxRow() throws Exception {
        // The tag list reads a List, so the map's values are copied into an ArrayList.
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "sample_tags",
                new java.util.ArrayList<>(sauces().values()));
        RecyclerView tags = find(open("sample_tags", "{'type':'NONE'}").getBaseView(), RecyclerView.class);
        assertTrue(tags.getLayoutManager() instanceof FlexboxLayoutManager);
        List<String> shown = AppLauncher.shownTexts(tags);
        Collections.sort(shown);
        assertEquals(Arrays.asList("Barbecue", "Curry"), shown);
    }

    @Test
    public void loneMenuShowsOneTabAndOnePagePerMenu() throws Exception {
        java.util.ArrayList<Menu> menus = new java.util.ArrayList<>();
        // Each menu points at a different view uid, and all three share the sample_tags variable
        // as their context.
        for (String uid : new String[]{"sample_tags", "sample_web", "sample_lone_grid"}) {
            Menu menu = new Menu();
            menu.setTitle("Tab " + uid);
            menu.setViewUid(uid);
            menu.setVarContext("sample_tags");
            menus.add(menu);
        }
        List<IEntity> tags = new java.util.ArrayList<>(sauces().values());
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "sample_tags", tags);
        ContextUtils.putInContext(((MobyKActivity) activity).getContentAccessor(), "sample_menus", menus);
        LoneMenuController<?> lone = (LoneMenuController<?>) open("sample_lone", "{'type':'CONTEXT','variableEntity':'context/sample_menus'}");
        // One pager page and one tab per menu, so both counts are 3.
        assertEquals(3, lone.getViewPager().getAdapter().getCount());
        assertEquals(3, lone.getTabLayout().getTabCount());
        assertEquals("Tab sample_web", lone.getTabLayout().getTabAt(1).getText());
        lone.getTabLayout().getTabAt(1).select();
        // Selecting a tab must move the pager to the same index.
        assertEquals(1, lone.getViewPager().getCurrentItem());

        // the grid page (LoneGridChildPageController): its first entity in the full-width top bar, the others in two columns
        lone.getTabLayout().getTabAt(2).select();
        // Idling lets the pager build the grid page before its controller is read.
        idle(() -> true);
        assertEquals(2, lone.getViewPager().getCurrentItem());
        // The page controller is read back from the Menu object, which means the lone menu stores
        // each page's controller on its menu.
        RecyclerView grid = ((LoneGridChildPageController<?>) menus.get(2).getController()).getRecyclerView();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Child 0 of the grid shows only the first tag's name, and child 1 only the second's; the
        // order is that of the tags list built above.
        assertEquals(Collections.singletonList(tags.get(0).getStringContentByFieldId(36013)), AppLauncher.shownTexts(grid.getChildAt(0)));
        assertEquals(Collections.singletonList(tags.get(1).getStringContentByFieldId(36013)), AppLauncher.shownTexts(grid.getChildAt(1)));
        // The first child spans the grid's width within 40 pixels, while the next check requires
        // the second to be under half of it, one of two columns.
        assertEquals(grid.getWidth(), grid.getChildAt(0).getWidth(), 40);
        assertTrue(grid.getChildAt(1).getWidth() < grid.getWidth() / 2);
    }

    @Test
    public void collapsePagesShowTheirBarAboveTheirContent() throws Exception {
        // This fragment sets the body view's minimumbarheight parameter to the static string "60";
        // it is appended after each request object, so it becomes a key of the action.
        String bar = ",'contextMapping':{'values':[{'key':'/view[@body]/$params/minimumbarheight','value':{'path':'static/string[\"60\"]'}}]}";
        BodyController<?> list = open("sample_collapse", "{'type':'CONTEXT','variableEntity':'context/sample_form_sauces'}" + bar);
        assertTrue(list instanceof CollapseGridController);
        List<String> shown = AppLauncher.shownTexts(list.getBaseView());
        // The shown texts are passed as the message, so a failure prints what the screen actually
        // showed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Collapse", "Barbecue", "Curry")));

        BodyController<?> page = open("sample_collapse_page", "{'type':'NONE'}" + bar);
        assertTrue(page instanceof CollapseBlankController);
        shown = AppLauncher.shownTexts(page.getBaseView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Collapse", "Page")));
    }

    @Test
    public void galleryPagesThroughItsEntitiesWithTheNameInItsFooter() throws Exception {
        GalleryController<?> gallery = (GalleryController<?>) open("sample_gallery", "{'type':'CONTEXT','variableEntity':'context/sample_form_sauces'}");
        List<IEntity> shown = gallery.getEntities().getCurrentEntities();
        // The pager has one page per entity, here 2.
        assertEquals(2, find(gallery.getBaseView(), ViewPager.class).getAdapter().getCount());
        // The element container holds only the selected entity's name, starting with the first of
        // the current entities.
        assertEquals(Collections.singletonList(shown.get(0).getStringContentByFieldId(36013)), AppLauncher.shownTexts(gallery.getElementContainer()));
        // Moving to the next entity must swap the container's text to the second entity's name
        // after idling.
        gallery.selectNextMobyt();
        idle(() -> true);
        assertEquals(Collections.singletonList(shown.get(1).getStringContentByFieldId(36013)), AppLauncher.shownTexts(gallery.getElementContainer()));
    }

    @Test
    public void legacySliderShowsItsContextVariableInChildCells() throws Exception {
        // The slider opens with a NONE request, so it shows nothing until the context notification
        // below.
        RecyclerView slider = find(open("sample_slider", "{'type':'NONE'}").getBaseView(), MBVCollectionElementView.class);
        // Sending the update notification for the path of the already stored sauces makes the
        // slider fill its child cells from them.
        ContextUtils.sendContextUpdatedNotification(activity, "/context/sample_form_sauces");
        idle(() -> true);
        List<String> shown = AppLauncher.shownTexts(slider);
        Collections.sort(shown);
        assertEquals(Arrays.asList("Barbecue", "Curry"), shown);
    }
}
