/*
 * Exercises UWD, the Unity-facing activity, against the server returned by Sandbox.server(). It
 * covers the app-update download and install, and the one-time statistics post after the ad SDK
 * init. It also covers each ad kind's init, show, hide query and destroy, plus the pay, market,
 * toast, back, crash and quit helpers. Answers to Unity are read from UnityPlayer.sentMessages,
 * which holds each message as text such as "SDKManager.onAdClick(0)". WD_SDK log lines serve as
 * the result for calls that send no message.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tendcloud.wd.grant.PermissionHelper;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.udp.sdk.Sandbox;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Each test starts its own UWD after the Unity messages are cleared, so sent() holds only what
 * that test produced.
 */
@RunWith(RobolectricTestRunner.class)
public class WdUnityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned server is what the tests query for received requests and configured
        // properties.
        server = Sandbox.server();
        app = RuntimeEnvironment.getApplication();
        // WdManager keeps its AppUpdate for the life of the process; each test is a new app.
        Field appUpdate = WdManager.class.getDeclaredField("mAppUpdate");
        appUpdate.setAccessible(true);
        // Clearing the field makes each test's UWD start run its own update check instead of
        // reusing the previous one.
        appUpdate.set(WdManager.$(), null);
        // The list is locked while it is cleared and while it is copied, since messages can be
        // added to it from other threads.
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }
    }

    private static List<String> sent() {
        synchronized (UnityPlayer.sentMessages) {
            // A copy is returned, so assertions see a fixed snapshot even if more messages arrive.
            return new java.util.ArrayList<>(UnityPlayer.sentMessages);
        }
    }

    private UWD startUwd() {
        return Robolectric.buildActivity(UWD.class).setup().get();
    }

    static boolean logged(String text) {
        // Matches by substring against every WD_SDK log line so far, so a line logged earlier in
        // the same test also counts. WdEgretTest uses it too.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WD_SDK")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startWithStoragePermissionDownloadsTheNewerVersionAndInstallsIt() throws Exception {
        // With the permissions granted, UWD's update check finds a newer version on the server and
        // queues exactly one download.
        shadowOf(app).grantPermissions(PermissionHelper.main);
        ActivityController<UWD> uwd = Robolectric.buildActivity(UWD.class).setup();
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final ShadowDownloadManager shadowDm = shadowOf(dm);
        // The download is queued asynchronously, so the test polls until the DownloadManager
        // shadow has one request.
        Sandbox.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowDm.getRequestCount() == 1;
            }
        });
        // The request id is not known in advance, so the loop scans upward from 0 to the first id
        // that holds a request.
        long id = 0;
        while (shadowDm.getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowDm.getRequest(id);
        // The URL must be the server's wd.apkUrl, and the file must go under the app's external
        // Downloads directory.
        assertEquals(server.property("wd.apkUrl"), shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().startsWith(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()));

        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with its id
        // plays the system's part. Idling the main looper then delivers the broadcast to UWD's
        // receiver.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver answers by starting an install intent: ACTION_VIEW with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        uwd.pause().stop().destroy();
        // Destroying UWD must unregister the download receiver, so no receiver is left for the
        // broadcast.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void noNewerVersionDownloadsNothing() throws Exception {
        // Setting the installed versionCode to the server's wd.versionCode means the server's
        // version is not newer; equal values, such as 5 and 5, give no update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
                Integer.parseInt(server.property("wd.versionCode"));
        shadowOf(app).grantPermissions(PermissionHelper.main);

        startUwd();

        // The check finishes asynchronously, so the test waits for its log line before counting
        // download requests.
        Sandbox.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged("AppUpdate--no newer version");
            }
        });
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void initAdSdkReportsToUnityAndPostsTheStatisticsOnce() throws Exception {
        // Statistics posts from earlier tests stay in the server's record, so the count is taken
        // first and only a post beyond it counts.
        final int posts = server.received("/wd/statistics").size();
        UWD uwd = startUwd();

        uwd.initAdSDK(uwd);
        // Called twice on purpose: the later size check shows that the second call adds no
        // statistics post.
        uwd.initAdSDK(uwd);

        // Only the first message to Unity is checked, and it must be the init report.
        assertEquals("SDKManager.onShowMsg(-1_true)", sent().get(0));
        assertTrue(uwd.isInitSuccess());
        assertTrue(WdManager.$().hasInitAdSDK());
        // The poll returns null until a post beyond the starting count arrives, then yields that
        // post's body.
        String statistics = Sandbox.await(new Callable<String>() {
            @Override
            public String call() {
                List<String> received = server.received("/wd/statistics");
                return received.size() > posts ? received.get(posts) : null;
            }
        });
        JSONObject data = new JSONObject(statistics);
        assertEquals(app.getPackageName(), data.getString("packageName"));
        assertEquals("udp", data.getString("channel"));
        // The short sleep gives a second post time to arrive before the count is checked to be
        // exactly one more.
        Thread.sleep(300);
        assertEquals(posts + 1, server.received("/wd/statistics").size());
    }

    @Test
    public void interstitialsShowAndAnswerFromTheirSlots() {
        UWD uwd = startUwd();

        // Slot 5 holds the interstitial and slot 6 the native interstitial. Each show answers
        // onAdClick(0), and their hide queries answer false.
        uwd.UInitInterstitialAd(uwd, "ad-i", "open-i", 5, -1);
        uwd.UShowInterstitialAd(5);
        uwd.UInitNativeInterstitialAd(uwd, "ad-ni", "open-ni", 6, -1);
        uwd.UShowNativeInterstitialAd(6);
        assertEquals("[SDKManager.onAdClick(0), SDKManager.onAdClick(0)]", sent().toString());
        assertFalse(uwd.isInterstitialAdHide(5));
        assertFalse(uwd.isNativeInterstitialAdHide(6));

        // Slot 9 was never initialized, so showing it sends nothing and the count stays at 2.
        uwd.UShowInterstitialAd(9);
        assertEquals(2, sent().size());
        WD.onInterstitialAdDestroy(uwd);
        WD.onNativeInterstitialAdDestroy(uwd);
    }

    @Test
    public void segmentedInterstitialsShareOneAdIdAndHideByTheirLimit() {
        UWD uwd = startUwd();

        // Two inits share the ad id "ad-s" with slots 3 and 4 and last arguments -1 and 0. After
        // initInterstitialAd2_Over, showing slot 4 answers onAdClick(4).
        uwd.UInitInterstitialAd2(uwd, "ad-s", "open-a", 3, -1);
        uwd.UInitInterstitialAd2(uwd, "ad-s", "open-b", 4, 0);
        uwd.initInterstitialAd2_Over("ad-s");
        uwd.UShowInterstitialAd2("ad-s", 4);
        uwd.UInitNativeInterstitialAd2(uwd, "ad-n", "open-c", 7, 0);
        uwd.initNativeInterstitialAd2_Over("ad-n");
        uwd.UShowNativeInterstitialAd2("ad-n", 7);

        assertEquals("[SDKManager.onAdClick(4), SDKManager.onAdClick(7)]", sent().toString());
        // Slot 3, initialized with -1, answers false, while slot 4, initialized with 0, answers
        // true. The unknown ad id "ad-x" answers false.
        assertFalse(uwd.isInterstitialAdHide2("ad-s", 3));
        assertTrue(uwd.isInterstitialAdHide2("ad-s", 4));
        assertFalse(uwd.isInterstitialAdHide2("ad-x", 4));
        // The native group behaves the same way: slot 7, initialized with 0, is hidden, and slot
        // 8, never initialized, is not.
        assertTrue(uwd.isNativeInterstitialAdHide2("ad-n", 7));
        assertFalse(uwd.isNativeInterstitialAdHide2("ad-n", 8));

        WD.onInterstitialAd2Destroy(uwd);
        WD.onNativeInterstitialAd2Destroy(uwd);
    }

    @Test
    public void bannersShowAndClose() {
        UWD uwd = startUwd();

        // Banners name no slot when shown. Each show answers onAdClick() with no argument, and the
        // close calls send nothing.
        uwd.UInitBanner(uwd, "ad-b", "open-b", 80, 0);
        uwd.UShowBanner();
        uwd.UCloseBanner();
        uwd.UInitNativeBanner(uwd, "ad-nb", "open-nb", 48, 0);
        uwd.UShowNativeBanner();
        uwd.UCloseNativeBanner();
        assertEquals("[SDKManager.onAdClick(), SDKManager.onAdClick()]", sent().toString());

        // After the native banner is destroyed, showing it again sends no further message.
        WD.onNativeBannerDestroy(uwd);
        uwd.UShowNativeBanner();
        assertEquals(2, sent().size());
    }

    @Test
    public void rewardAndFullScreenVideosShow() {
        UWD uwd = startUwd();

        // Reward slot 1 and full-screen slot 2 each answer onAdClick(0) when shown and false to
        // their hide queries.
        uwd.UInitReward(uwd, "ad-r", "open-r", 1, -1);
        uwd.UShowReward(1);
        uwd.UInitFullScreenVideo(uwd, "ad-f", "open-f", 2, -1);
        uwd.UShowFullScreenVideo(2);
        assertEquals("[SDKManager.onAdClick(0), SDKManager.onAdClick(0)]", sent().toString());
        assertFalse(uwd.isRewardHide(1));
        assertFalse(uwd.isFullScreenHide(2));

        // After the full-screen video is destroyed, a second show of slot 2 sends nothing.
        WD.onFullScreenVideoDestroy(uwd);
        uwd.UShowFullScreenVideo(2);
        assertEquals(2, sent().size());
    }

    @Test
    public void payIsNotSupportedAndSplashIsEmptyOnTheTemplateAdapter() {
        UWD uwd = startUwd();

        // Pay only logs that it is not supported. The splash call neither shows anything nor logs
        // a missing-override warning, and none of the three messages Unity.
        uwd.UInitPay();
        uwd.UPay(uwd, "gold", "100 gold", 600, 3);
        uwd.UShowSplashAd();

        assertTrue(logged("pay method has not been override or doesn't support this platform"));
        assertFalse(logged("showSplash method has not been override"));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void marketChannelToastBackQuitAndBugly() {
        UWD uwd = startUwd();

        uwd.UJump2Market();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The market jump opens a market: URI that names this package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("udp", uwd.UChannel());
        uwd.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertFalse(uwd.UBackPressed(uwd));
        // testBugly must throw a RuntimeException whose message contains "Crash"; reaching the
        // next line means there was no crash, and the test fails.
        try {
            uwd.testBugly();
            throw new AssertionError("no test crash");
        } catch (RuntimeException crash) {
            assertTrue(crash.getMessage(), crash.getMessage().contains("Crash"));
        }
        // Quitting is checked through isFinishing; the test does not drive the activity on to
        // destroy.
        uwd.UQuitGame(uwd);
        assertTrue(uwd.isFinishing());
    }
}
