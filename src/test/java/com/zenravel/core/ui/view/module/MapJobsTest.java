/*
 * Tests map screens, route drawing and the localisation picker on a GoogleMap whose delegate is a
 * dynamic proxy that logs every call into calls. startApp starts the stub server, launches the
 * app, grants fine location and passes a recording camera delegate to CameraUpdateFactory.
 * linkView runs a one-action macro script that opens a view in NEW scope, and showStores opens a
 * map screen over a connector request and hands it a recording map through onMapReady. Assertions
 * read the log through args and markers. The DeviceGeocoder shadow answers address searches for
 * the picker test.
 */
package com.zenravel.core.ui.view.module;

import static com.zenravel.host.AppLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.services.action.ActionProxy;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.core.ui.accessory.LocalisationAccessoryActivity;
import com.zenravel.core.ui.view.element.LocalisationElementView;
import com.zenravel.core.ui.view.module.custom.NavigationModuleView;
import com.zenravel.host.AppLauncher;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The map module, route drawing and the map localisation picker, on a recording Google Maps renderer. */
@RunWith(HostTestRunner.class)
public class MapJobsTest {

    private StubServer server;
    private RootControllerActivity app;
    /** The calls the map renderer got: {method name, first argument}. */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        server = StubServer.start(8089);
        app = (RootControllerActivity) AppLauncher.start();
        // Fine location is granted up front, so screens that ask for the user's position get it
        // without a permission prompt.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Any call reaching the recording ICameraUpdateFactoryDelegate passed to
        // CameraUpdateFactory.zza is logged in calls like the map's own calls.
        CameraUpdateFactory.zza(renderer(ICameraUpdateFactoryDelegate.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Play services' map renderer stand-in: records each call; interfaces it returns (markers, polylines...) record too. */
    private <T> T renderer(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // Object methods are answered without logging: equals by identity, hashCode by
            // identity hash and toString as "renderer". This lets proxies sit in hash-based
            // collections without adding entries to the log.
            if (m.getDeclaringClass() == Object.class)
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "renderer";
            // Only the method name and first argument are kept; a call without arguments logs
            // null.
            calls.add(new Object[]{m.getName(), args == null ? null : args[0]});
            Class<?> r = m.getReturnType();
            // An interface return type gets another recording proxy, so calls on returned markers
            // or polylines are logged too. A non-void primitive gets its default value, read from
            // a fresh one-element array, for example false for boolean or 0 for int. Void and
            // class types get null.
            return r.isInterface() ? renderer(r) : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        }));
    }

    private GoogleMap map() {
        // Each call builds a new map, but all of them log into the same calls list.
        return new GoogleMap(renderer(IGoogleMapDelegate.class));
    }

    private List<Object> args(String method) {
        // Collects the first argument of every logged call with that method name, in call order.
        List<Object> found = new ArrayList<>();
        for (Object[] c : calls) if (c[0].equals(method)) found.add(c[1]);
        return found;
    }

    private List<LatLng> markers() {
        List<LatLng> at = new ArrayList<>();
        // The cast assumes every addMarker call carries a MarkerOptions.
        for (Object o : args("addMarker")) at.add(((MarkerOptions) o).getPosition());
        return at;
    }

    private static void idle(BooleanSupplier done) throws InterruptedException {
        // Same pumping as elsewhere: at least 8 rounds of 250 ms looper time and 50 ms sleep, and
        // at most 200 rounds, ending early once done is true.
        for (int i = 0; i < 200 && (i < 8 || !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private void linkView(String view, String request) throws Exception {
        // The request fragment is spliced after 'scope':'NEW', so callers begin it with a comma or
        // pass "". Every single quote becomes a double quote, so values in it cannot contain an
        // apostrophe.
        JSONArray scripts = new JSONArray(("[{'uid':'m','label':'m','instructions':[{'action':{'@attributes':{'uid':'go','type':'core.routing.linkView'},"
                + "'viewUid':'" + view + "','scope':'NEW'" + request + "}}]}]").replace('\'', '"'));
        ((ActionProxy) CustomContextApiFacade.getInstance().retrieveProxy("ActionProxy"))
                .executeScript((IMobyContext) app, MacroScriptVo.generateTriggetEventList(scripts), new HashMap<>(), null);
        idle(() -> true);
    }

    /** Shows a map screen over the stores of the Drupal stub (connector sample_map_stores) and hands it its map, as Play services do. */
    private MapController<?> showStores(String view) throws Exception {
        linkView(view, ",'request':{'type':'CONNECTOR','connector':{'connectorUid':'sample_map_stores','connectorParams':[]}}");
        // The opened screen must be the body module by now; the cast fails if linkView's idling
        // ended before navigation.
        MapController<?> module = (MapController<?>) app.getBodyModule();
        // Nothing is logged for the screen until it receives the map, so markers and camera calls
        // appear only after this call.
        module.onMapReady(map());
        return module;
    }

    /**
     * Expected marker positions, in the order the connector's stores come back; PARIS also matches
     * the DeviceGeocoder's address.
     */
    private static final LatLng PARIS = new LatLng(48.8556, 2.3589), LYON = new LatLng(45.7578, 4.8320);

    @Test
    public void mapModuleMarksTheStoresAndShowsTheSelectedOnesCell() throws Exception {
        MapController<?> module = showStores("sample_map");
        assertEquals(Arrays.asList(PARIS, LYON), markers());
        // Showing the stores moves the camera once.
        assertEquals(1, args("animateCamera").size());
        assertEquals(Arrays.asList("Chillshack Paris"), AppLauncher.shownTexts(module.getElementContainer()));
        // Selecting the next store swaps the cell to the second store and animates the camera
        // again, so the count reaches 2.
        module.selectNextMobyt();
        idle(() -> true);
        assertEquals(Arrays.asList("Chillshack Lyon"), AppLauncher.shownTexts(module.getElementContainer()));
        assertEquals(2, args("animateCamera").size());
    }

    @Test
    public void routeModuleDrawsTheDirectionsAnswerOrMarksTheStoreWithoutOne() throws Exception {
        Location user = new Location("fused");
        user.setLatitude(48.8647);
        user.setLongitude(2.3684);
        // The user's position is fed in before the route screen opens, and the route starts there.
        new GeoPositionManager().onLocationChanged(user);
        assertTrue(showStores("sample_route") instanceof NavigationModuleView);
        // The directions answer arrives asynchronously, so the test waits for the first polyline.
        idle(() -> !args("addPolyline").isEmpty());
        List<LatLng> route = ((PolylineOptions) args("addPolyline").get(0)).getPoints();
        // Two points, from the user's position to the first store: the start latitude is the
        // user's, the end longitude is PARIS's.
        assertEquals(2, route.size());
        assertEquals(48.8647, route.get(0).latitude, 1e-6);
        assertEquals(2.3589, route.get(1).longitude, 1e-6);
        assertEquals(Arrays.asList(new LatLng(48.8647, 2.3684), PARIS), markers());

        // The log is cleared so the second run's markers and polylines count only the new screen.
        calls.clear();
        linkView("sample_route", ",'request':{'type':'CONNECTOR','connector':{'connectorUid':'sample_map_stores','connectorParams':[]}}");
        // The server is stopped after the screen opens but before it gets its map, so its
        // directions request gets no answer and only the store is marked.
        server.stop();
        ((MapController<?>) app.getBodyModule()).onMapReady(map());
        idle(() -> !markers().isEmpty());
        assertEquals(Arrays.asList(PARIS), markers());
        assertTrue(args("addPolyline").isEmpty());
        // A new server is started so that tearDown's stop has a running server to stop.
        server = StubServer.start(8089);
    }

    /** The phone's geocoder (Google's backend on a device, unanswered under Robolectric): finds the addresses containing the query. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address rivoli = new Address(Locale.FRANCE);
            rivoli.setAddressLine(0, "12 Rue de Rivoli 75004 Paris");
            rivoli.setLatitude(48.8556);
            rivoli.setLongitude(2.3589);
            boolean found = rivoli.getAddressLine(0).toLowerCase().contains(name.toLowerCase());
            return found ? Arrays.asList(rivoli) : new ArrayList<Address>();
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void localisationPickerSearchesAnAddressAndHandsItBack() throws Exception {
        // An empty request fragment opens the pickers screen with no request key.
        linkView("sample_pickers", "");
        LocalisationElementView place = find(app.getWindow().getDecorView(), LocalisationElementView.class);
        find(place, Button.class).performClick();
        idle(() -> true);
        // The picker was started for a result; the recorded intent is used to build it and later
        // to route its result back.
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        LocalisationAccessoryActivity picker = Robolectric.buildActivity(LocalisationAccessoryActivity.class, started.intent).setup().get();
        picker.onMapReady(map());

        EditText search = find(picker.getWindow().getDecorView(), EditText.class);
        search.setText("rue de nulle part");
        // ENTER starts a search; an unmatched query must add no marker.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(markers().isEmpty());
        search.setText("12 rue de Rivoli");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A matched query marks its single address at PARIS.
        assertEquals(Arrays.asList(PARIS), markers());

        findText(picker.getWindow().getDecorView(), "SELECT THIS LOCATION").performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the app explicitly, so the element
        // receives the chosen place.
        shadowOf(app).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(() -> true);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(AppLauncher.shownTexts(place).contains("12 Rue de Rivoli 75004 Paris"));
        // The element's value is the chosen latitude and longitude joined by a comma.
        assertEquals("48.8556,2.3589", place.getContent(ElementContentTypeEnum.VALUE));
    }

    private static View findText(View v, String text) {
        // Depth-first search for the first Button whose text equals text exactly, case included;
        // returns null if none, which the caller's performClick does not check.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
