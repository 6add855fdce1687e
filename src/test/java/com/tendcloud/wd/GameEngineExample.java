/*
 * Runs the app once under Robolectric as the two game engines would, with no assertions. A failure
 * shows only as an exception or as missing output, so the class documents the call sequence rather
 * than guarding it. Order matters: the server first, then granted permissions, then the splash and
 * UWD, and only then the engine calls.
 */
package com.tendcloud.wd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tendcloud.wd.grant.PermissionHelper;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.udp.sdk.ChannelService;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.Sandbox;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric starts the app as Android would (MyApplication, then UWDSplash
 * with its permissions granted, then UWD), with the stand-in server running. This class then does
 * only the game engine's part and prints what comes back: the Unity game's C# calls on UWD, and
 * the Egret script's interface calls on EWD.
 * Run: mvn -B test -Dtest=GameEngineExample (as root, for port 443)
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineExample {

    @Test
    public void run() throws Exception {
        // Started first, so that network calls made while the activities start find the server
        // listening.
        Sandbox.server();
        // Granting every permission in PermissionHelper.main up front lets UWDSplash move straight
        // on to UWD. WdStartTest covers the denied path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.main);
        UWDSplash splash = Robolectric.buildActivity(UWDSplash.class).setup().get();
        // Robolectric records the next activity instead of starting it. The captured intent is
        // passed to buildActivity, so UWD gets exactly the intent the splash asked for.
        Intent next = shadowOf(splash).getNextStartedActivity();
        UWD uwd = Robolectric.buildActivity(UWD.class, next).setup().get();
        System.out.println("== started " + next.getComponent().getShortClassName() + ", channel " + uwd.UChannel());

        System.out.println("== Unity: ads");
        uwd.initAdSDK(uwd);
        // The number passed at init (1 for the interstitial, 2 for the reward) is the slot that
        // the later show and hide calls name.
        uwd.UInitInterstitialAd(uwd, "interstitial-ad", "open-1", 1, -1);
        uwd.UShowInterstitialAd(1);
        uwd.UInitReward(uwd, "reward-ad", "open-2", 2, -1);
        uwd.UShowReward(2);
        System.out.println("isInterstitialAdHide(1) = " + uwd.isInterstitialAdHide(1));

        System.out.println("== Unity: store");
        // Both store calls report to the same store object, and its lines are printed only after
        // the second await.
        Sandbox.Results store = Sandbox.init(UnityPlayer.currentActivity);
        ChannelService.queryInventory(null, store);
        store.await(2);
        ChannelService.purchase(new PurchaseInfo.Builder("gold", "game-order-1").build(), store);
        store.await(3);
        for (String line : store.lines) {
            System.out.println("store callback: " + line);
        }

        System.out.println("== Egret: script calls");
        // EWD is built on its own, with no splash in front, and its mNativeandroid field is the
        // player that receives script calls.
        EWD ewd = Robolectric.buildActivity(EWD.class).setup().get();
        EgretNativeAndroid player = ewd.mNativeandroid;
        script(player, "EInitInterstitialAd", "interstitialAd-open3-3");
        script(player, "EShowInterstitialAd", "3");
        script(player, "isInterstitialAdHide", "3");
        // A payload without the three dash-separated parts is rejected with a logged parameter
        // error, not an exception, as WdEgretTest also checks.
        script(player, "EInitInterstitialAd", "malformed-payload");
        script(player, "EChannel", "");
    }

    /**
     * Echoes each call before making it, so the output shows which script call any following log
     * lines belong to.
     */
    private static void script(EgretNativeAndroid player, String name, String payload) {
        System.out.println("script calls " + name + "(" + payload + ")");
        player.callFromScript(name, payload);
    }
}
