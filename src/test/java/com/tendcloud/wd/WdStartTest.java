/*
 * Checks the app's start-up and permission handling under Robolectric. The application initializes
 * WdManager and TalkingDataGA with the channel from the manifest metadata, and only in the main
 * process. The splash either forwards to UWD or, when a permission is denied, shows a toast and
 * sends the user to the app settings. WD.initAdSDK with the permission check waits for the
 * forwarded result before it initializes. Tests that change the process list or the metadata rerun
 * the application's onCreate on a reset WdManager.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.tendcloud.wd.grant.PermissionHelper;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each test gets a fresh Robolectric application, whose onCreate has already run once by the time
 * setUp reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class WdStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the app's onCreate again on a new WdManager, as a new process would. */
    private void restartApp() throws Exception {
        // Nulling the static mWdHelper by reflection makes the next WdManager.$() start from an
        // uninitialized manager, as in a new process.
        Field instance = WdManager.class.getDeclaredField("mWdHelper");
        instance.setAccessible(true);
        instance.set(null, null);
        // onCreate is run again by hand, so start-up sees whatever process list or metadata the
        // test changed first.
        app.onCreate();
    }

    private static int[] results(int result) {
        // One result per permission in PermissionHelper.main, all the same value. Tests then
        // change single entries, for example entry 1 to denied.
        int[] results = new int[PermissionHelper.main.length];
        java.util.Arrays.fill(results, result);
        return results;
    }

    @Test
    public void appStartsWdAndGrantedSplashOpensUwd() {
        assertTrue(app instanceof MyApplication);
        // These hold because MyApplication.onCreate ran before the test: WdManager is initialized,
        // debug logging is on, and the channel read from the manifest is "udp".
        assertTrue(WdManager.$().hasInit());
        assertTrue(WdLog.debug);
        assertEquals("udp", WdManager.$().getChannel());
        assertEquals("TD-SANDBOX-APP", TalkingDataGA.appId);
        assertEquals("udp", TalkingDataGA.channel);
        // The account registered with TalkingDataGA must use the device id it reports.
        assertEquals(TalkingDataGA.getDeviceId(), TDGAAccount.accountId);
        // Granting all main permissions makes the splash pass straight through to UWD.
        shadowOf(app).grantPermissions(PermissionHelper.main);

        UWDSplash splash = Robolectric.buildActivity(UWDSplash.class).setup().get();

        // The next activity is recorded rather than started, so its intent is read back to check
        // the target. The splash finishes itself after handing off.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UWD.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anotherProcessDoesNotStartWd() throws Exception {
        // A process entry with this pid but a ":remote" name makes the current process look like a
        // secondary one of the package.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.processName = app.getPackageName() + ":remote";
        remote.pid = android.os.Process.myPid();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(remote));

        restartApp();

        // Outside the main process, start-up skips WdManager entirely: it is not initialized, has
        // no channel, and has an empty permissions array rather than null.
        assertFalse(WdManager.$().hasInit());
        assertEquals(null, WdManager.$().getChannel());
        assertEquals(0, WdManager.$().getPermissionsArrays().length);
    }

    @Test
    public void missingChannelFallsBackToTheDefault() throws Exception {
        // Removing the channel key from the manifest metadata before the restart makes the manager
        // report the default channel string instead of "udp".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("BUGLY_APP_CHANNEL");

        restartApp();

        assertEquals("白包", WdManager.$().getChannel());
    }

    @Test
    public void deniedSplashToastsAndOpensTheAppSettings() {
        UWDSplash splash = Robolectric.buildActivity(UWDSplash.class).setup().get();
        // With nothing granted, the splash asks for all main permissions in one request.
        assertEquals(PermissionHelper.main.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        int[] results = results(PackageManager.PERMISSION_GRANTED);
        // Only the second permission is denied, and that single denial is enough for the whole
        // start to fail.
        results[1] = PackageManager.PERMISSION_DENIED;
        // Robolectric shows no dialog, so the result is delivered by calling the callback directly
        // with request code 1.
        splash.onRequestPermissionsResult(1, PermissionHelper.main, results);

        assertEquals("应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The settings intent names this package as a package: URI, which opens this app's details
        // page, and the splash finishes behind it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionCheckedAdInitWaitsForTheForwardedResult() {
        // Records each onShowMsg as "hasMsg isCommonMsg msg", so the order and content of the
        // reports can be compared as text.
        final List<String> messages = new ArrayList<>();
        WDListener listener = new WDListener() {
            @Override
            public void onShowMsg(boolean hasMsg, int isCommonMsg, String msg) {
                messages.add(hasMsg + " " + isCommonMsg + " " + msg);
            }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // With the permission check on and nothing granted, initAdSDK reports nothing until a
        // result is forwarded.
        WD.initAdSDK(game, true, listener);
        assertTrue(messages.isEmpty());
        int[] denied = results(PackageManager.PERMISSION_DENIED);
        // The game activity must forward its permission result to WD. With everything denied, WD
        // reports false, -1 and the first permission as the message, opens the app settings,
        // finishes the game and leaves the ad SDK uninitialized.
        WD.onRequestPermissionsResult(1, PermissionHelper.main, denied);

        assertEquals("[false -1 " + PermissionHelper.main[0] + "]", messages.toString());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        assertTrue(game.isFinishing());
        assertFalse(WdManager.$().hasInitAdSDK());

        // A second attempt whose forwarded result grants everything reports true with an empty
        // message and marks the ad SDK initialized. It is read as messages.get(1) because the
        // denial report stays at index 0.
        WD.initAdSDK(game, true, listener);
        WD.onRequestPermissionsResult(1, PermissionHelper.main, results(PackageManager.PERMISSION_GRANTED));
        assertEquals("true -1 ", messages.get(1));
        assertTrue(WdManager.$().hasInitAdSDK());

        // Once the permissions are really granted, initAdSDK reports success at once, without
        // waiting for a forwarded result.
        shadowOf(app).grantPermissions(PermissionHelper.main);
        WD.initAdSDK(game, true, listener);
        assertEquals("true -1 ", messages.get(2));
    }
}
