package com.zenravel.scratch;

import com.zenravel.HostTestRunner;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.host.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.StubServer;

@RunWith(HostTestRunner.class)
public class ScratchTest {
    @Test
    public void go() throws Exception {
        StubServer server = StubServer.start(8089);
        try {
            RootControllerActivity app = (RootControllerActivity) AppLauncher.start();
            AppLauncher.click(app, "Mon compte");
            System.out.println("XX1 " + app.getBodyModuleId() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
            AppLauncher.click(app, "Se connecter");
            AppLauncher.typeIn(app, "demo", "demo1234");
            AppLauncher.click(app, "Se connecter");
            for (int i = 0; i < 5; i++) AppLauncher.waitForText(app, "nothing");
            System.out.println("XX2 " + app.getAuthenticateService().isLogged() + " " + app.getBodyModuleId() + " " + AppLauncher.shownTexts(app.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
