/*
 * Runs MobytRequestTask.getMobyts against an in-process HttpServer. The server answers every
 * /mobyk/ request with the status and body set by load and records the request path and query.
 * Results and errors come back through a RequestTaskDelegate into fields the tests check.
 * AsyncTask work runs inline, and load idles the main looper, so callbacks have run before any
 * assertion.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.client.android.mobyk.object.entity.request.RequestParamsVo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A MobyAPI request task (the PLATFORM list load of LoadMobytCommand) against a local server. */
@RunWith(HostTestRunner.class)
public class MobytRequestTaskTest {

    private HttpServer server;
    /**
     * load sets status and body before each request, and the handler reads them.
     */
    private int status;
    private String body;
    private String query;
    private Object result;
    /**
     * Callbacks overwrite result and error but nothing resets them between loads in one test, so
     * each assertion reads the latest callback of its kind.
     */
    private RequestException error;

    @Before
    public void setUp() throws Exception {
        // the app's own setting: API_US of the raw properties points at localhost:8089/mobyk/
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8089), 0);
        server.createContext("/mobyk/", exchange -> {
            // Records the path and raw query, for example
            // /mobyk/mobyt/client/list?appId=7&start=0&max=20.
            query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, and headers must be sent
            // before the body is written.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Running AsyncTasks on the calling thread makes the network call finish inside getMobyts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees port 8089 for the next test.
        server.stop(0);
    }

    private void load(int status, String body) {
        this.status = status;
        this.body = body;
        MobytRequestTask task = new MobytRequestTask(RuntimeEnvironment.getApplication());
        task.delegate = new RequestTaskDelegate() {
            @Override
            public void receiveResult(String requestName, Object r) {
                result = r;
            }

            @Override
            public void receiveError(RequestException e) {
                error = e;
            }
        };
        // App id 7 with start 0 and max 20 give the query appId=7&start=0&max=20 checked below.
        RequestParamsVo params = new RequestParamsVo(7, null);
        params.setEntity("restaurant");
        params.setStart(0);
        params.setMax(20);
        task.getMobyts(null, params);
        // Runs the delegate callbacks posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aPageOfMobytsComesBackAsAMobytListVo() {
        load(200, "{\"response\":{\"status\":0,\"result\":{\"@start\":0,\"@numberResults\":3,\"@nextToken\":\"t2\","
                + "\"mobyts\":[{\"mobyt\":{\"@uid\":\"a\"}},{\"mobyt\":{\"@uid\":\"b\"}}]}}}");
        assertEquals("/mobyk/mobyt/client/list?appId=7&start=0&max=20", query);
        assertNull(error);
        MobytListVo list = (MobytListVo) result;
        assertEquals("restaurant", list.getEntityType());
        // @numberResults gives a total of 3 even though the page holds only two mobyts.
        assertEquals(3, list.getCountTotal());
        assertEquals("t2", list.getNextToken());
        assertEquals("a", list.getMobytList().get(0).getUid());
        assertEquals("b", list.getMobytList().get(1).getUid());
    }

    @Test
    public void failuresReachTheDelegateAsRequestExceptions() {
        // HTTP 500 gives INTERNAL_ERROR with code 500. A non-JSON body gives PARSE_ERROR with the
        // body as its message. Response status 3 under HTTP 200 gives INTERNAL_ERROR with code
        // 200.
        load(500, "{\"response\":{\"status\":0}}");
        assertEquals(RequestTask.RequestTaskErrorType.INTERNAL_ERROR, error.getErrorType());
        assertEquals(500, error.getCodeError());

        load(200, "<html>not json</html>");
        assertEquals(RequestTask.RequestTaskErrorType.PARSE_ERROR, error.getErrorType());
        assertEquals("<html>not json</html>", error.getMessage());

        load(200, "{\"response\":{\"status\":3,\"result\":null}}");
        assertEquals(RequestTask.RequestTaskErrorType.INTERNAL_ERROR, error.getErrorType());
        assertEquals(200, error.getCodeError());
        // None of the three loads succeeded, so result was never set.
        assertNull(result);
    }
}
