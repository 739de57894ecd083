/*
 * Exercises RemoteDataSource's session and cart calls over HTTP against a StubServer, started on a
 * free port for each test. setUp loads the app's murConf.json, redirects its endpoint to the local
 * server and builds the API methods from the loaded plugins. await turns each callback-based call
 * into a blocking result. The main test chains a token request, a login, a second token request, a
 * cart read, an add and another cart read, each step reusing the cookie or CSRF token from an
 * earlier one. The second test checks the HTTP error raised when no session cookie is sent.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenravel.client.android.mobyk.factory.impl.MurFactory;
import com.zenravel.client.android.mobyk.object.auth.DrupalConfigVo;
import com.zenravel.client.android.mobyk.plugin.PluginManager;
import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.mbv_commerce_plugin.entity.Cart;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.SimpleCartItem;
import com.zenravel.mk_commons_plugin.api.ApiError;
import com.zenravel.mk_commons_plugin.api.protocols.ApiCallback;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.LoginResponse;
import com.zenravel.old_foodmarket.foodmarket.service.cart.model.TokenResponse;
import com.zenravel.old_foodmarket.foodmarket.utils.SettingsHelper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenravel.HostTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** The cart calls of CartManager/DrupalManager (anonymous login, add-to-cart, cart read) against the stand-in server. */
@RunWith(HostTestRunner.class)
public class RemoteDataSourceTest {

    private StubServer server;
    private RemoteDataSource remote;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reports when the endpoint is
        // built.
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // as LocalMurConfigTask + ResourcesManager's murConfig override, and CommerceCenter.configureApi
        DrupalConfigVo config = (DrupalConfigVo) MurFactory.generateConfig(new JSONObject(ApplicationUtils.getContentOfFile(app, "app/config/murConf.json")));
        // Overrides the configured endpoint so every call goes to the local server.
        config.setUrlEndpoint("http://127.0.0.1:" + server.getPort() + "/drupal/");
        PluginManager settings = new PluginManager();
        settings.loadPlugins(com.zenravel.mobyk.R.raw.class, app);
        // getApiMethods takes its method settings from this PluginManager, so loadPlugins must run
        // before it.
        remote = new RemoteDataSource(config, SettingsHelper.getApiMethods(settings));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks on one API call: success completes the future, while error completes it exceptionally
     * with the ApiError, which result.get rethrows wrapped in ExecutionException. The loop polls
     * up to 200 times, sleeping 50 ms and idling the main looper each time (about 10 s), then get
     * waits one more second and throws TimeoutException if nothing arrived.
     */
    private static <T> T await(Consumer<ApiCallback<T>> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        call.accept(new ApiCallback<T>() {
            @Override
            public void success(T data) {
                result.complete(data);
            }

            @Override
            public void error(ApiError error) {
                result.completeExceptionally(error);
            }
        });
        for (int i = 0; i < 200 && !result.isDone(); i++) { // Retrofit answers on the main thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void loginThenAddToCartThenReadTheCartTheServerTotalled() throws Exception {
        // DrupalManager.getSession (no saved anonymous session) then getSessionToken
        TokenResponse anonymous = await(cb -> remote.requestToken(null, cb));
        // The first token request sends no cookie and yields an anonymous token used to log in;
        // the second, sent with the session cookie, returns the CSRF token the add call needs.
        LoginResponse login = await(cb -> remote.login(anonymous.token, cb));
        // The cookie is built as session_name=sessid from the login answer.
        String cookie = login.session_name + "=" + login.sessid;
        String csrf = ((TokenResponse) await(cb -> remote.requestToken(cookie, cb))).token;

        // Center.refreshCart (store 1, pickup, device uuid), then Center.addToCart with the cart's order id
        Cart empty = await(cb -> remote.requestCart(cookie, "1", "pickup", "device-1", cb));
        // A fresh session starts with an empty cart, whose order id the add call then reuses.
        assertEquals(0, empty.getNbItem());
        SimpleCartItem burgers = new SimpleCartItem("101", new Product(new JSONObject("{\"product_id\":\"1\",\"sku\":\"BURGER-CLASSIC\",\"title\":\"Classic burger\"}")), 2);
        Cart added = await(cb -> remote.addMultiItemToPanier(RuntimeEnvironment.getApplication(), cookie, csrf, empty.getStringOrderId(), burgers, cb));
        // Adding keeps the same order instead of opening a new one.
        assertEquals(empty.getStringOrderId(), added.getStringOrderId());

        Cart cart = await(cb -> remote.requestCart(cookie, "1", "pickup", "device-1", cb));
        assertEquals(empty.getStringOrderId(), cart.getStringOrderId());
        assertEquals(2, cart.getNbItem());
        assertEquals("Classic burger", cart.getCartItems()[0].getLabel());
        // A unit price of 1050 cents times quantity 2 gives the 2100 total.
        assertEquals(1050.0, cart.getCartItems()[0].getCommerceUnitPrice().getAmount(), 0);
        assertEquals(2100.0, cart.getTotal().getAmount(), 0);
        assertTrue(cart.getStateCheckout().isAvailablePaymentOnSite());
    }

    @Test
    public void aCartReadWithoutSessionFailsWithTheHttpCode() throws Exception {
        try {
            // Without a cookie the server refuses the read, and the ApiError reaches the test as
            // the cause of the ExecutionException thrown by await.
            RemoteDataSourceTest.<Cart>await(cb -> remote.requestCart(null, "1", "pickup", "device-1", cb));
        } catch (ExecutionException e) {
            assertEquals("HTTP Error code : 403", ((ApiError) e.getCause()).getInternalError().getMessage());
            return;
        }
        // Reached only if the call succeeded, which this test counts as a failure.
        throw new AssertionError("no error");
    }
}
