/*
 * Two tests start the app through AppLauncher against a stub server on port 8089, and each stops
 * that server in a finally block whatever the outcome. The first checks the launch itself: a class
 * resolved through the application's custom-class resolver, the three modules of the main
 * activity, and the texts found in the shown view tree. The second keeps the activity controller
 * so it can recreate the activity, and it looks up dialog fragments by tag after each recreation
 * through the private dialog helper. It also points the Firebase data at an altered copy through a
 * system property, which has to be cleared so that later starts in the same JVM read the original
 * data again.
 */
package com.zenravel.delmazza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.delmazza.module.HomeModuleView;
import com.zenravel.host.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** The start: the manifest's launcher activity starts with the plugins loaded and builds footer, header and landing body. */
@RunWith(HostTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherBuildsFooterHeaderAndLandingBody() throws Exception {
        // Started before the app so that the calls made during launch find it; AppLauncher's
        // direct stub calls also target port 8089.
        StubServer server = StubServer.start(8089);
        try {
            MainActivity activity = (MainActivity) AppLauncher.start();
            MobyKApplication app = (MobyKApplication) RuntimeEnvironment.getApplication();
            assertNotNull(app.getResolverCustomClass().getCustomClass("MBVCoreUi", "modulefactory"));

            assertNotNull(activity.getFooterModule());
            assertNotNull(activity.getHeaderModule());
            assertTrue(activity.getBodyModule() instanceof HomeModuleView);
            List<String> texts = AppLauncher.shownTexts(activity.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("Accueil") && texts.contains("Mon compte"));
            assertTrue(texts.toString(), texts.contains("Bienvenue chez Chillshack"));
            // shownTexts walks the tree depth-first in child order, so index 0 is the first
            // non-empty shown TextView of the whole window.
            assertEquals("Chillshack", texts.get(0));
            assertNull("no Play-services dialog", ShadowDialog.getLatestDialog());
        } finally {
            server.stop();
        }
    }

    /** The dialogs of the turned screen (the activity recreated, as a rotation does): the new app version's, and the cart's launch discount popup, which closes. */
    @Test
    public void turnedScreenKeepsTheNewVersionDialogAndClosesThePopupOfTheOldScreen() throws Exception {
        StubServer server = StubServer.start(8089);
        AppLauncher.useApiVersions("current", 2); // above BuildConfig.API_SERVER_VERSION
        try {
            ActivityController<? extends Activity> screen = AppLauncher.startController();
            screen.recreate();
            // recreate swaps in a new activity, so screen.get() is called afresh each time.
            // waitUntil gives up after 300 rounds without failing, so if the dialog never appears,
            // the next line fails on a null.
            AppLauncher.waitUntil(() -> dialog(screen.get(), "ApiServerVersionDialog") != null);
            assertTrue(dialog(screen.get(), "ApiServerVersionDialog").isCancelable());
            assertTrue(AppLauncher.shownTexts(dialog(screen.get(), "ApiServerVersionDialog").getView())
                    .containsAll(Arrays.asList("NOUVELLE VERSION", "Une nouvelle version est disponible.")));
            dialog(screen.get(), "ApiServerVersionDialog").dismiss();

            AppLauncher.openStoreMenu(screen.get());
            AppLauncher.click(screen.get(), "Veggie burger");
            AppLauncher.click(screen.get(), "Ajouter au panier");
            AppLauncher.click(screen.get(), "Panier");
            // The cart's popup is registered under the generic tag "dialog", not under a name of
            // its own.
            AppLauncher.waitUntil(() -> dialog(screen.get(), "dialog") != null);
            assertTrue(AppLauncher.shownTexts(dialog(screen.get(), "dialog").getView()).contains("Une offre de bienvenue vous attend"));
            screen.recreate(); // the app starts again: the popup, whose body went with the old activity, closes
            AppLauncher.waitUntil(() -> dialog(screen.get(), "dialog") == null);
            assertTrue(AppLauncher.shownTexts(screen.get().getWindow().getDecorView()).contains("Bienvenue chez Chillshack"));
        } finally {
            // Without this, every later start in the JVM would keep reading the temp copy with
            // version 2.
            System.clearProperty("firebase.database.file");
            server.stop();
        }
    }

    /**
     * Returns null when no fragment has the tag, which the waits above rely on. The casts assume a
     * FragmentActivity and a DialogFragment under the tag.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
