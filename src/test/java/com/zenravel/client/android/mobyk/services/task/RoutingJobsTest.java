/*
 * Checks that a Directions JSON answer, fetched over HTTP by GoogleDirectionParser, becomes a
 * Route whose polyline RoutingTask hands to its listener. It also checks that an answer with no
 * routes yields null and a failure callback. fetch serves the answer from a throwaway loopback
 * server, so the parser reads real HTTP input. The test then calls RoutingTask.onPostExecute
 * directly and records each listener callback in the order it arrives.
 */
package com.zenravel.client.android.mobyk.services.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sun.net.httpserver.HttpServer;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.enums.TravelMode;
import com.zenravel.client.android.mobyk.object.direction.Route;
import com.zenravel.client.android.mobyk.services.parser.GoogleDirectionParser;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Route drawing from a Directions answer (served on localhost: the Directions host has no setting). */
@RunWith(HostTestRunner.class)
public class RoutingJobsTest {

    /**
     * Every path on the throwaway server returns the same body with status 200, so the path the
     * parser requests is never checked.
     */
    private static Route fetch(String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when the URL is built, so repeated runs do not collide.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] b = answer.getBytes("UTF-8");
            // Sending the exact byte length makes the body go out with a fixed Content-Length
            // rather than chunked.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        try {
            GoogleDirectionParser parser = new GoogleDirectionParser(new URL("http://localhost:" + http.getAddress().getPort() + "/json"));
            // requestApi fetches before parse runs, and the server stops in the finally block only
            // after parse returns or either call throws.
            parser.requestApi();
            return parser.parse();
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void directionsAnswerBecomesTheRoutePolylineAndABadOneAFailure() throws Exception {
        // Single quotes keep the JSON readable as a Java literal, and replace turns them into the
        // double quotes a JSON parser needs.
        Route route = fetch(("{'routes':[{'bounds':{'northeast':{'lat':43.3,'lng':-120.2},'southwest':{'lat':38.5,'lng':-126.5}},"
                + "'copyrights':'c','warnings':[],'legs':[{'start_address':'A','end_address':'B','duration':{'text':'2 h'},"
                + "'distance':{'text':'9 km','value':9000},'steps':[{'start_location':{'lat':38.5,'lng':-120.2},'distance':{'value':9000},"
                + "'html_instructions':'<b>Go</b>','polyline':{'points':'_p~iF~ps|U_ulLnnqC_mqNvxq`@'}}]}]}]}").replace('\'', '"'));
        // Callbacks are appended in arrival order: index 0 holds the success points and index 1
        // the failure marker.
        List<Object> heard = new ArrayList<>();
        RoutingTask task = new RoutingTask(TravelMode.DRIVING);
        task.registerListener(new RoutingListener() {
            public void onRoutingStart() { }
            public void onRoutingSuccess(PolylineOptions p, Route r) { heard.add(p.getPoints()); }
            public void onRoutingFailure() { heard.add("failure"); }
        });
        task.onPostExecute(route);
        List<LatLng> points = (List<LatLng>) heard.get(0);
        assertEquals(3, points.size());
        assertEquals(40.7, points.get(1).latitude, 1e-5);
        assertEquals(-126.453, points.get(2).longitude, 1e-5);

        // An empty routes array parses to null, and passing that null to onPostExecute is what
        // triggers onRoutingFailure.
        assertNull(fetch("{\"routes\":[]}"));
        task.onPostExecute(null);
        assertEquals("failure", heard.get(1));
    }
}
