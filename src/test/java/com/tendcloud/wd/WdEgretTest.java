/*
 * Checks the Egret bridge of EWD. Each script interface name reaches the matching ad, pay, toast
 * or quit call. Payloads are split on dashes and rejected when the part count is wrong. Answers
 * come back to the script as recorded external calls. Each test builds a fresh EWD and reads the
 * player's recorded calls, in order, as one string.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * EWD with the Egret stand-in; the activity is never destroyed (its onDestroy exits the process).
 */
@RunWith(RobolectricTestRunner.class)
public class WdEgretTest {
    private EWD ewd;
    private EgretNativeAndroid player;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the interfaces asserted below are in place
        // before a test calls into the player.
        ewd = Robolectric.buildActivity(EWD.class).setup().get();
        player = ewd.mNativeandroid;
    }

    private String calls() {
        // Locks the list while turning it into text, since calls may be added to it from another
        // thread while the test reads it.
        synchronized (player.externalCalls) {
            return player.externalCalls.toString();
        }
    }

    @Test
    public void everyInterfaceIsRegistered() {
        // The names are compared as sorted sets, so registration order and duplicates don't
        // matter, but a missing or extra name fails the test.
        assertEquals(new TreeSet<>(Arrays.asList("EInitBanner", "EShowBanner", "ECloseBanner",
                "EInitInterstitialAd", "EShowInterstitialAd", "isInterstitialAdHide", "EInitInterstitialAd2",
                "initInterstitialAd2_Over", "EShowInterstitialAd2", "isInterstitialAdHide2", "EInitReward",
                "EShowReward", "isRewardHide", "EInitFullScreenVideo", "EShowFullScreenVideo", "isFullScreenHide",
                "EInitNativeBanner", "EShowNativeBanner", "ECloseNativeBanner", "EInitNativeInterstitialAd",
                "EShowNativeInterstitialAd", "isNativeInterstitialAdHide", "EInitNativeInterstitialAd2",
                "initNativeInterstitialAd2_Over", "EShowNativeInterstitialAd2", "isNativeInterstitialAdHide2",
                "EQuitGame", "EShowToast", "EChannel", "EInitPay", "EPay", "EShowSplashAd", "EJump2Market")),
                new TreeSet<>(player.interfaceNames()));
    }

    @Test
    public void goodPayloadReachesWdAndAWrongPartCountIsDropped() {
        // "a1-o2" has two dash parts where this init needs three, so it is dropped with a logged
        // error. The later show of slot 3 then answers nothing, and the call list stays empty.
        player.callFromScript("EInitInterstitialAd", "a1-o2");
        assertTrue(WdUnityTest.logged("EInitInterstitialAd 参数错误，请检查"));
        player.callFromScript("EShowInterstitialAd", "3");
        assertEquals("[]", calls());

        // "a1-o2-3" splits into three parts, and the last part, 3, becomes the slot that the show
        // call then names. The reward does the same with slot 4.
        player.callFromScript("EInitInterstitialAd", "a1-o2-3");
        player.callFromScript("EShowInterstitialAd", "3");
        player.callFromScript("EInitReward", "a1-o2-4");
        player.callFromScript("EShowReward", "4");
        player.callFromScript("EInitBanner", "a1-o2-80");
        // EShowBanner takes no payload, and its answer is the only one below with no argument.
        player.callFromScript("EShowBanner", "");
        // "Gold-Pack-600" is rejected with a logged parameter error and adds nothing to the call
        // list.
        player.callFromScript("EPay", "Gold-Pack-600");
        assertTrue(WdUnityTest.logged("EPay 参数错误，请检查"));

        // Three answers, in call order: onAdClick(0) for the interstitial show and for the reward
        // show, then onAdClick() for the banner. The rejected init and the rejected pay add none.
        assertEquals("[onAdClick(0), onAdClick(0), onAdClick()]", calls());
    }

    @Test
    public void hideQueriesAndChannelAnswerThroughTheirInterfaces() {
        // "ad-s-o1-5" yields four parts because the ad id itself contains a dash, so it is
        // rejected. The ad id must be free of dashes, as in "ads-o1-5".
        player.callFromScript("EInitInterstitialAd2", "ad-s-o1-5");
        assertTrue(WdUnityTest.logged("EInitInterstitialAd2 参数错误，请检查"));
        player.callFromScript("EInitInterstitialAd2", "ads-o1-5");
        // Takes only the ad id as its payload.
        player.callFromScript("initInterstitialAd2_Over", "ads");

        // The queries ending in 2 take the ad id and the slot as two dash parts; the others take
        // only the slot. Each answer comes back through its own hide...Btn call.
        player.callFromScript("isInterstitialAdHide2", "ads-5");
        player.callFromScript("isInterstitialAdHide", "5");
        player.callFromScript("isRewardHide", "5");
        player.callFromScript("isFullScreenHide", "5");
        player.callFromScript("isNativeInterstitialAdHide", "5");
        player.callFromScript("isNativeInterstitialAdHide2", "ads-5");
        player.callFromScript("EChannel", "");

        // Every hide query for slot 5 answers false, and EChannel answers channel(udp), the same
        // channel UWD reports in WdUnityTest.
        assertEquals("[hideInterstitialAdBtn2(false), hideInterstitialAdBtn(false), hideRewardAdBtn(false), "
                + "hideFullScreenAdBtn(false), hideNativeInterstitialAdBtn(false), hideNativeInterstitialAdBtn2(false), "
                + "channel(udp)]", calls());
    }

    @Test
    public void toastAndQuit() {
        player.callFromScript("EShowToast", "from script");
        // ShadowToast records the last toast shown, so the payload text is read back unchanged.
        assertEquals("from script", ShadowToast.getTextOfLatestToast());

        player.callFromScript("EQuitGame", "");
        // Quitting is checked through isFinishing; the test never drives the activity on to
        // destroy.
        assertTrue(ewd.isFinishing());
    }
}
