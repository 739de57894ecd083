/*
 * Port 8089 is also the port that AppLauncher's stub helpers call. The test launches the app cold
 * against the stub server, then checks that the plugin class resolver answers and that the three
 * modules are set. Finally it checks the texts that AppLauncher.shownTexts collects from the
 * window's view tree.
 */
package com.zenravel.delmazza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.delmazza.module.HomeModuleView;
import com.zenravel.host.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.StubServer;

/** The start: the manifest's launcher activity starts with the plugins loaded and builds footer, header and landing body. */
@RunWith(HostTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherBuildsFooterHeaderAndLandingBody() throws Exception {
        // The finally block stops the server even when an assertion fails, so the server does not
        // outlive this test.
        StubServer server = StubServer.start(8089);
        try {
            MainActivity activity = (MainActivity) AppLauncher.start();
            MobyKApplication app = (MobyKApplication) RuntimeEnvironment.getApplication();
            // A non-null "modulefactory" class under "MBVCoreUi" shows that the launch registered
            // the plugin classes with the resolver.
            assertNotNull(app.getResolverCustomClass().getCustomClass("MBVCoreUi", "modulefactory"));

            assertNotNull(activity.getFooterModule());
            assertNotNull(activity.getHeaderModule());
            assertTrue(activity.getBodyModule() instanceof HomeModuleView);
            List<String> texts = AppLauncher.shownTexts(activity.getWindow().getDecorView());
            // Passing texts.toString() as the message prints every shown text when the check
            // fails.
            assertTrue(texts.toString(), texts.contains("Accueil") && texts.contains("Mon compte"));
            assertTrue(texts.toString(), texts.contains("Bienvenue chez Chillshack"));
            // shownTexts walks the tree depth first, in child order, so index 0 is the first
            // shown, non-empty TextView of the decor view.
            assertEquals("Chillshack", texts.get(0));
            // getLatestDialog covers any dialog shown during the start, not only a Play-services
            // one.
            assertNull("no Play-services dialog", ShadowDialog.getLatestDialog());
        } finally {
            server.stop();
        }
    }
}
