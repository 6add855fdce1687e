/*
 * Drives the SDK's sandbox login from a test the way a player would. ChannelService.init makes the
 * game start LoginHelperActivity, which starts LoginActivity for a result; Robolectric only
 * records these starts, so startInit builds each activity from its recorded intent. Login fills in
 * and clicks the form, waits for the screen to finish and hands its result back to the helper, and
 * Results turns every callback into one text line. All waiting goes through await, which idles the
 * main looper before each check so work posted there can run.
 */
package com.zenbevio.udp.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenbevio.udp.udpsandbox.LoginActivity;
import com.zenbevio.udp.udpsandbox.R;
import com.zenbevio.udp.udpsandbox.UDPPurchasing;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Test helper: the stand-in server, waiting on the SDK's threads, and the sandbox login as a
 * player does it.
 */
public class Sandbox {
    /**
     * The test account; its password is read from the server's properties under
     * account.<email>.password.
     */
    public static final String EMAIL = "player@example.com";

    public static StandInServer server() throws Exception {
        // The stubs folder is resolved against the working directory; appInfo and init call this
        // again for every property they read instead of keeping one server.
        return StandInServer.start(new File("stubs"));
    }

    /** Idles the main looper until the condition holds, for at most 15 s. */
    public static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Without idling, callbacks the SDK posts to the main thread would never run and every
            // wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Anything other than null or Boolean.FALSE counts as met, so a Callable<String> both
            // waits for a value and returns it.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The pause lets the SDK's background threads make progress between checks.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static AppInfo appInfo() throws Exception {
        // Tests may change the slug afterwards, as the unknown-app test sets it to no-such-game.
        AppInfo appInfo = new AppInfo();
        appInfo.setClientId(server().property("app.sandbox-game.clientId"));
        appInfo.setClientSecret(server().property("app.sandbox-game.clientSecret"));
        appInfo.setAppSlug("sandbox-game");
        return appInfo;
    }

    /** ChannelService.init from the game's activity, up to the shown login screen. */
    public static Login startInit(final Activity game, AppInfo appInfo, Results results) throws Exception {
        ChannelService.init(game, appInfo, results);
        final ShadowActivity shadowGame = shadowOf(game);
        // Robolectric records the intent that init starts from the game instead of launching it,
        // so the test polls the shadow until that intent appears.
        Intent helperIntent = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowGame.getNextStartedActivity();
            }
        });
        UDPPurchasing.LoginHelperActivity helper = Robolectric.buildActivity(UDPPurchasing.LoginHelperActivity.class, helperIntent).setup().get();
        // Setting up the helper makes it start LoginActivity for a result; the request intent is
        // kept so that deliverResult can answer that same request.
        ShadowActivity.IntentForResult forLogin = shadowOf(helper).getNextStartedActivityForResult();
        assertNotNull(forLogin);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        return new Login(helper, forLogin.intent, login);
    }

    /** A whole init with the test account; returns once onInitFinished has come. */
    public static Results init(Activity game) throws Exception {
        return init(game, appInfo());
    }

    public static Results init(Activity game, AppInfo appInfo) throws Exception {
        Results results = new Results();
        Login login = startInit(game, appInfo, results);
        login.submit(EMAIL, server().property("account." + EMAIL + ".password"));
        // Order matters: the screen must have finished before its result is read, and the result
        // must reach the helper before onInitFinished can come.
        login.awaitClosed();
        login.deliverResult();
        results.await();
        return results;
    }

    /**
     * One login in progress: the helper that asked for the result, the request intent and the
     * shown screen.
     */
    public static class Login {
        final UDPPurchasing.LoginHelperActivity helper;
        final Intent intent;
        public final LoginActivity activity;

        Login(UDPPurchasing.LoginHelperActivity helper, Intent intent, LoginActivity activity) {
            this.helper = helper;
            this.intent = intent;
            this.activity = activity;
        }

        public void submit(String email, String password) {
            ((EditText) activity.findViewById(R.id.emailText)).setText(email);
            ((EditText) activity.findViewById(R.id.passwordText)).setText(password);
            // performClick returns false when the button has no click listener, so this also
            // checks that the form is wired up.
            assertTrue(activity.findViewById(R.id.loginButton).performClick());
        }

        public void awaitClosed() throws Exception {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Turns true once the screen calls finish, whether after a right login or
                    // after Back.
                    return activity.isFinishing();
                }
            });
        }

        /** Hands LoginActivity's result to LoginHelperActivity, as Android does. */
        public void deliverResult() {
            ShadowActivity shadowLogin = shadowOf(activity);
            // Robolectric does not pass results between activities by itself; receiveResult calls
            // the helper's onActivityResult with the screen's result code and intent.
            shadowOf(helper).receiveResult(intent, shadowLogin.getResultCode(), shadowLogin.getResultIntent());
        }
    }

    /** Every store callback, as "kind code msg json" lines. */
    public static class Results implements InitCallback, PurchaseCallback {
        /**
         * Filled from the SDK's threads, so the callbacks and await's check all lock this Results
         * object.
         */
        public final List<String> lines = new ArrayList<>();
        public UserInfo userInfo;

        @Override
        public synchronized void onInitFinished(Integer code, String msg, UserInfo userInfo) {
            this.userInfo = userInfo;
            // The message follows a single space, so an empty message gives "init 0 " with a
            // trailing space, which the tests match exactly.
            lines.add("init " + code + " " + msg);
        }

        @Override
        public synchronized void onPurchaseFinished(Integer code, String msg, String purchaseInfoJson) {
            lines.add("purchase " + code + " " + msg + " " + purchaseInfoJson);
        }

        @Override
        public synchronized void onConsumeFinished(Integer code, String msg, String purchasesInfoJson) {
            lines.add("consume " + code + " " + msg + " " + purchasesInfoJson);
        }

        @Override
        public synchronized void onQueryInventory(Integer code, String msg, String inventoryJson) {
            lines.add("inventory " + code + " " + msg + " " + inventoryJson);
        }

        /** Waits for the first callback and returns it. */
        public String await() throws Exception {
            return await(1);
        }

        /** Waits for the count-th callback and returns it. */
        public String await(final int count) throws Exception {
            return Sandbox.await(new Callable<String>() {
                @Override
                public String call() {
                    synchronized (Results.this) {
                        // count is 1-based: await(2) returns lines.get(1) once two callbacks have
                        // come, and null until then so the polling goes on.
                        return lines.size() >= count ? lines.get(count - 1) : null;
                    }
                }
            });
        }
    }
}
