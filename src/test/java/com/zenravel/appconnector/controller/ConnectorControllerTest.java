/*
 * Checks that a connector setting produces the expected HTTP request and maps the answer into
 * mobyt JSON. Each helper call loads the connector.json resource and overrides its REST dataType.
 * It then starts a JDK HttpServer on a free port, which records the request URI and apiKey header
 * and replies with a fixed status and body. Finally it runs ConnectorRequest.executeConnector with
 * a host setting pointing at that port. The tests read the recorded fields and the returned
 * MakeSearchReponse afterwards, and stop() shuts the server after each test.
 */
package com.zenravel.appconnector.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.zenravel.appconnector.model.mobyt.family.MobytFamilyVo;
import com.zenravel.appconnector.settings.ConnectorSetting;
import com.zenravel.appconnector.settings.JsonSettings;
import com.zenravel.connector.exception.ConnectorException;
import com.zenravel.connector.model.ArgumentValue;
import com.zenravel.connector.model.RequestParam;
import com.zenravel.connector.model.pojo.response.MakeSearchReponse;
import com.zenravel.parser.builder.ICustomParser;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenravel.HostTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A connector setting JSON run by makeCall against a local server, its answer mapped into mobyt JSON. */
@RunWith(HostTestRunner.class)
public class ConnectorControllerTest {

    private static final String JSON = "{\"total\":\"12\",\"catalog\":{\"item\":["
            + "{\"@id\":\"a1\",\"title\":\"Pizza\"},{\"@id\":\"a2\",\"title\":\"Salad\"}]}}";
    /**
     * The same two items as XML, with the id as an attribute and no total, so only the item
     * mapping is checked with this body.
     */
    private static final String XML = "<o><catalog><item id=\"a1\"><title>Pizza</title></item>"
            + "<item id=\"a2\"><title>Salad</title></item></catalog></o>";

    /**
     * Created by each search call and shut by stop(). It stays null in a test that never calls
     * search, which stop() allows for.
     */
    private HttpServer server;
    /**
     * Written by the handler on the server's thread during the call and read by the test once
     * search has returned.
     */
    private String requestUri;
    private String apiKey;

    @After
    public void stop() {
        // A delay of 0 stops the server at once, freeing its port for the next test.
        if (server != null) server.stop(0);
    }

    /**
     * Same as the five-argument search, with no custom field parsers.
     */
    private MakeSearchReponse search(final int status, final String body, String dataType, int max) throws Exception {
        return search(status, body, dataType, max, null);
    }

    private MakeSearchReponse search(final int status, final String body, String dataType, int max, HashMap<Integer, ICustomParser> customs) throws Exception {
        // Port 0 lets the system choose a free port; the chosen port is read back below to build
        // the host setting.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requestUri = exchange.getRequestURI().toString();
            apiKey = exchange.getRequestHeaders().getFirst("apiKey");
            // The length sent is the byte count, not the char count, so multi-byte UTF-8 bodies
            // are sent whole.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the response body ends the exchange, so the client sees a complete answer.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        // The resource name is relative, so connector.json is looked up in this class's package.
        JSONObject json = new JSONObject(IOUtils.toString(getClass().getResourceAsStream("connector.json"), "UTF-8"));
        // The one setting file serves both JSON and XML tests by overwriting rest.dataType before
        // the setting objects are built from it.
        json.getJSONObject("connector").getJSONObject("protocol").getJSONObject("rest").put("dataType", dataType);
        // A single argument q=pizza; the JSON test expects it in the query string of the request.
        ArgumentValue q = new ArgumentValue();
        q.setName("q");
        q.setValue("pizza");
        RequestParam params = new RequestParam();
        params.setArguments(Collections.singletonList(q));

        ConnectorController<?> controller = new ConnectorController<>(RuntimeEnvironment.getApplication(), null);
        // max is passed through here, and the XML test shows it caps the mobyt count: with max 1,
        // two XML items give one mobyt. The host value "localhost:<port>" points the request at
        // the local server.
        return (MakeSearchReponse) new ConnectorRequest(controller).executeConnector(7, 0, max,
                new ConnectorSetting(json), params, new MobytFamilyVo(json),
                new JsonSettings(json, Collections.singletonMap("host", "localhost:" + server.getAddress().getPort())),
                null, customs, null, null);
    }

    /**
     * Index 0 holds the title value and index 1 the item id, as the tests below show.
     */
    private static JSONObject field(JSONObject mobyt, int index) throws Exception {
        return mobyt.getJSONArray("mobytFields").getJSONObject(index).getJSONObject("mobytField");
    }

    @Test
    public void jsonAnswerIsMappedIntoMobyts() throws Exception {
        MakeSearchReponse response = search(200, JSON, "json", 10);

        assertTrue(requestUri, requestUri.startsWith("/menu?"));
        assertTrue(requestUri, requestUri.contains("q=pizza") && requestUri.contains("max=10"));
        assertEquals("k-123", apiKey);
        // The quoted "12" of the answer comes back as the int 12.
        assertEquals(12, response.getNumberResults());
        assertEquals(2, response.getMobyts().size());
        JSONObject mobyt = ((JSONObject) response.getMobyts().get(1)).getJSONObject("mobyt");
        // 5 is not in the answer body, so it comes from the family built from connector.json.
        assertEquals(5, mobyt.getInt("@famId"));
        assertEquals("Salad", mobyt.getString("title"));
        assertEquals("a2", mobyt.getString("@uid"));
        assertEquals(1, field(mobyt, 0).getInt("@uid"));
        assertEquals("Salad", field(mobyt, 0).getString("value"));
        assertEquals("a2", field(mobyt, 1).getString("value"));
    }

    @Test
    public void xmlAnswerIsMappedIntoAtMostMaxMobyts() throws Exception {
        MakeSearchReponse response = search(200, XML, "xml", 1);

        assertEquals(1, response.getMobyts().size());
        JSONObject mobyt = ((JSONObject) response.getMobyts().get(0)).getJSONObject("mobyt");
        assertEquals("Pizza", mobyt.getString("title"));
        assertEquals("Pizza", field(mobyt, 0).getString("value"));
        assertEquals("a1", field(mobyt, 1).getString("value"));
    }

    @Test
    public void customParserOfAFieldRewritesItsValues() throws Exception {
        HashMap<Integer, ICustomParser> customs = new HashMap<>();
        // The parser is keyed by field uid 1, the title field. It rewrites the first value in
        // place, so "Pizza" becomes "PIZZA" while field index 1 keeps "a1".
        customs.put(1, (parser, node, values, field) -> values.set(0, values.get(0).toUpperCase()));
        MakeSearchReponse response = search(200, XML, "xml", 1, customs);

        JSONObject mobyt = ((JSONObject) response.getMobyts().get(0)).getJSONObject("mobyt");
        assertEquals("PIZZA", field(mobyt, 0).getString("value"));
        assertEquals("a1", field(mobyt, 1).getString("value"));
    }

    @Test
    public void soapSettingGivesConnectorException() throws Exception {
        JSONObject json = new JSONObject(IOUtils.toString(getClass().getResourceAsStream("connector.json"), "UTF-8"));
        JSONObject protocol = json.getJSONObject("connector").getJSONObject("protocol");
        // Moves the rest object under a "soap" key, leaving no REST protocol; makeCall then fails
        // with ERROR_UNKNOW before any server is needed.
        protocol.put("soap", protocol.remove("rest"));
        try {
            new ConnectorController<>(RuntimeEnvironment.getApplication(), null).makeCall(7, 0, 10, new ConnectorSetting(json), new RequestParam());
            fail("no ConnectorException");
        } catch (ConnectorException e) {
            assertEquals(ConnectorException.ERROR_UNKNOW, e.getCodeError());
        }
    }

    @Test
    public void non200AnswerGivesConnectorException() throws Exception {
        try {
            // A 404 answer gives an exception whose code is the HTTP status and whose message is
            // the body's "message" value.
            search(404, "{\"message\":\"No menu\"}", "json", 10);
            fail("no ConnectorException");
        } catch (ConnectorException e) {
            assertEquals(404, e.getCodeError());
            assertEquals("No menu", e.getMessage());
        }
    }
}
