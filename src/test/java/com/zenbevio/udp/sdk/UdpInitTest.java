/*
 * Tests the sandbox init as the game sees it: a right login finishes the init and reports the
 * account, a wrong password shows a toast and keeps the login screen open, and Back fails the
 * init. Each test builds a new UWD activity. Expected ids and passwords come from the server's
 * properties.
 */
package com.zenbevio.udp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tendcloud.wd.UWD;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UdpInitTest {
    private StandInServer server;
    private UWD game;

    @Before
    public void setUp() throws Exception {
        server = Sandbox.server();
        game = Robolectric.buildActivity(UWD.class).setup().get();
    }

    @Test
    public void loginWithTheTestAccountInitialisesTheStore() throws Exception {
        // The request counts are taken first so that requests made before this test are not taken
        // as its own.
        final int initAttempts = server.received("/v1/login-attempts/init").size();
        final int catalogFetches = server.received("/v1/player/store/items/slug/sandbox-game/iap").size();

        // Runs against whatever UnityPlayer.currentActivity holds, not the game field.
        Sandbox.Results results = Sandbox.init(UnityPlayer.currentActivity);

        assertEquals("init 0 ", results.lines.get(0));
        assertEquals(server.property("account." + Sandbox.EMAIL + ".userId"), results.userInfo.getUserId());
        assertEquals("UDP", results.userInfo.getChannel());
        // The login-attempt and catalog requests may arrive after onInitFinished, so the test
        // polls until both counts have grown.
        Sandbox.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.received("/v1/login-attempts/init").size() > initAttempts
                        && server.received("/v1/player/store/items/slug/sandbox-game/iap").size() > catalogFetches;
            }
        });
        // Index initAttempts is the first login-attempt request after the earlier count, and its
        // body must carry the app's client id.
        assertTrue(server.received("/v1/login-attempts/init").get(initAttempts).contains(server.property("app.sandbox-game.clientId")));
    }

    @Test
    public void wrongPasswordToastsAndKeepsTheScreenUntilTheRightOne() throws Exception {
        Sandbox.Results results = new Sandbox.Results();
        final Sandbox.Login login = Sandbox.startInit(game, Sandbox.appInfo(), results);

        login.submit(Sandbox.EMAIL, "not-the-password");
        // Polls until any toast has been shown; its text is checked exactly on the next line.
        Sandbox.await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
        assertEquals("Login Failed: Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.activity.isFinishing());
        // The failed login must not call back, so the same screen can still finish the init on the
        // second try.
        assertTrue(results.lines.isEmpty());

        login.submit(Sandbox.EMAIL, server.property("account." + Sandbox.EMAIL + ".password"));
        login.awaitClosed();
        login.deliverResult();
        assertEquals("init 0 ", results.await());
    }

    @Test
    public void backOnTheLoginScreenFailsTheInit() throws Exception {
        Sandbox.Results results = new Sandbox.Results();
        Sandbox.Login login = Sandbox.startInit(game, Sandbox.appInfo(), results);

        login.activity.onBackPressed();
        // Back finishes the screen without a success result; handing that result to the helper
        // makes init report -100 with the message Login Failed.
        login.deliverResult();

        assertEquals("init -100 Login Failed", results.await());
    }
}
