/*
 * Static front door that sends every call, unchanged, to the shared WdManager instance returned by
 * WdManager.$(). It holds no state of its own, so all ad, payment, update and lifecycle state
 * lives in that singleton. The calls cover SDK setup, per-format ad setup and display
 * (interstitial, native interstitial, banner, native banner, reward video, full-screen video,
 * splash), forwarding of host activity lifecycle and permission events, per-format teardown, app
 * update and market jumps, and in-app payment. The isXxxHide queries are instance methods, so they
 * need a WD object, while every other member is static.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;

public class WD {
    /**
     * App-wide setup takes the Application rather than an Activity; isDebug is passed through to
     * WdManager.
     */
    public static void init(Application app, boolean isDebug) {
        WdManager.$().init(app, isDebug);
    }

    /**
     * Ad SDK setup is bound to an Activity, and its result is reported through wdListener.
     */
    public static void initAdSDK(Activity activity, boolean isDebug, final WDListener wdListener) {
        WdManager.$().initAdSDK(activity, isDebug, wdListener);
    }

    /**
     * splashCodeId is accepted by each init method for a single ad format, next to that format's
     * own code id, width and height.
     */
    public static void initInterstitialAd(final Activity activity, String splashCodeId, final String interstitialAdCodeId, final int width, final int height, final WInterstitialAdListener wInterstitialAdListener) {
        WdManager.$().initInterstitialAd(activity, splashCodeId, interstitialAdCodeId, width, height, wInterstitialAdListener);
    }

    /**
     * The "2" variant takes no listener; its listener is attached later through
     * initInterstitialAd2_Over with the same code id.
     */
    public static void initInterstitialAd2(final Activity activity, String splashCodeId, final String interstitialAdCodeId, final int width, final int height) {
        WdManager.$().initInterstitialAd2(activity, splashCodeId, interstitialAdCodeId, width, height);
    }

    /**
     * Binds a listener to an interstitial by code id, so several "2" interstitials can each have
     * their own listener.
     */
    public static void initInterstitialAd2_Over(final String interstitialAdCodeId, final WInterstitial2AdListener wInterstitialAdListener) {
        WdManager.$().initInterstitialAd2_Over(interstitialAdCodeId, wInterstitialAdListener);
    }

    public static void initNativeInterstitialAd(final Activity activity, String splashCodeId, final String interstitialAdCodeId, final int width, final int height, final WInterstitialAdListener wInterstitialAdListener) {
        WdManager.$().initNativeInterstitialAd(activity, splashCodeId, interstitialAdCodeId, width, height, wInterstitialAdListener);
    }

    /**
     * Same split as the interstitial "2" variant: setup here, listener later through
     * initNativeInterstitialAd2_Over.
     */
    public static void initNativeInterstitialAd2(final Activity activity, String splashCodeId, final String interstitialAdCodeId, final int width, final int height) {
        WdManager.$().initNativeInterstitialAd2(activity, splashCodeId, interstitialAdCodeId, width, height);
    }

    public static void initNativeInterstitialAd2_Over(final String interstitialAdCodeId, final WInterstitial2AdListener wInterstitialAdListener) {
        WdManager.$().initNativeInterstitialAd2_Over(interstitialAdCodeId, wInterstitialAdListener);
    }

    public static void initBanner(final Activity activity, String splashCodeId, final String bannerAdCodeId, final int width, final int height, final WBannerListener wBannerListener) {
        WdManager.$().initBanner(activity, splashCodeId, bannerAdCodeId, width, height, wBannerListener);
    }

    public static void initNativeBanner(final Activity activity, String splashCodeId, final String bannerAdCodeId, final int width, final int height, final WBannerListener wBannerListener) {
        WdManager.$().initNativeBanner(activity, splashCodeId, bannerAdCodeId, width, height, wBannerListener);
    }

    public static void initReward(final Activity activity, String splashCodeId, final String rewardVideoAdCodeId, final int width, final int height, final WRewardListener wRewardListener) {
        WdManager.$().initReward(activity, splashCodeId, rewardVideoAdCodeId, width, height, wRewardListener);
    }

    /**
     * Full-screen video reports through the same listener type as reward video, WRewardListener.
     */
    public static void initFullScreenVideo(final Activity activity, String splashCodeId, final String fullScreenVideoAdCodeId, final int width, final int height, final WRewardListener wFullScreenVideoListener) {
        WdManager.$().initFullScreenVideo(activity, splashCodeId, fullScreenVideoAdCodeId, width, height, wFullScreenVideoListener);
    }

    /**
     * hideTime is handed to WdManager without checks; how it is read is decided there.
     */
    public static void showInterstitialAd(final int hideTime) {
        WdManager.$().showInterstitialAd(hideTime);
    }

    /**
     * The code id chooses which "2" interstitial to show, matching the id given to
     * initInterstitialAd2.
     */
    public static void showInterstitialAd2(final String interstitialAdCodeId, final int hideTime) {
        WdManager.$().showInterstitialAd2(interstitialAdCodeId, hideTime);
    }

    public static void showNativeInterstitialAd(final int hideTime) {
        WdManager.$().showNativeInterstitialAd(hideTime);
    }

    public static void showNativeInterstitialAd2(final String interstitialAdCodeId, final int hideTime) {
        WdManager.$().showNativeInterstitialAd2(interstitialAdCodeId, hideTime);
    }

    /**
     * Banner show and close have no arguments, so they act on whatever initBanner last set up in
     * WdManager.
     */
    public static void showBanner() {
        WdManager.$().showBanner();
    }

    public static void closeBanner() {
        WdManager.$().closeBanner();
    }

    public static void showNativeBanner() {
        WdManager.$().showNativeBanner();
    }

    public static void closeNativeBanner() {
        WdManager.$().closeNativeBanner();
    }

    public static void showReward(final int hideTime) {
        WdManager.$().showReward(hideTime);
    }

    public static void showFullScreenVideo(final int hideTime) {
        WdManager.$().showFullScreenVideo(hideTime);
    }

    public static void showSplash() {
        WdManager.$().showSplash();
    }

    /**
     * The host activity must forward its own permission results here; the arguments are passed on
     * unchanged.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        WdManager.$().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * onResume, onPause and onDestroy should be called from the host activity's matching lifecycle
     * methods so WdManager can follow them.
     */
    public static void onResume(Activity activity) {
        WdManager.$().onResume(activity);
    }

    public static void onPause(Activity activity) {
        WdManager.$().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        WdManager.$().onDestroy(activity);
    }

    public static boolean onBackPressed(final Activity activity) {
        // The boolean comes straight from WdManager; whether true means the Back press was handled
        // is decided there.
        return WdManager.$().onBackPressed(activity);
    }

    /**
     * The onXxxDestroy calls tear down one ad format at a time, each bound to the given activity.
     */
    public static void onBannerDestroy(Activity activity) {
        WdManager.$().onBannerDestroy(activity);
    }

    public static void onNativeBannerDestroy(Activity activity) {
        WdManager.$().onNativeBannerDestroy(activity);
    }

    public static void onInterstitialAdDestroy(Activity activity) {
        WdManager.$().onInterstitialAdDestroy(activity);
    }

    public static void onInterstitialAd2Destroy(Activity activity) {
        WdManager.$().onInterstitialAd2Destroy(activity);
    }

    public static void onNativeInterstitialAdDestroy(Activity activity) {
        WdManager.$().onNativeInterstitialAdDestroy(activity);
    }

    public static void onNativeInterstitialAd2Destroy(Activity activity) {
        WdManager.$().onNativeInterstitialAd2Destroy(activity);
    }

    public static void onRewardDestroy(Activity activity) {
        WdManager.$().onRewardDestroy(activity);
    }

    public static void onFullScreenVideoDestroy(Activity activity) {
        WdManager.$().onFullScreenVideoDestroy(activity);
    }

    public static void onQuitGame(Activity activity) {
        WdManager.$().onQuitGame(activity);
    }

    public static String getChannel() {
        // Returns whatever channel string WdManager holds, with no default added here.
        return WdManager.$().getChannel();
    }

    public static void testBugly() {
        WdManager.$().testBugly();
    }

    //注册APP升级回调
    public static void registerAppUpdateReceiver(Activity activity) {
        WdManager.$().registerAppUpdateReceiver(activity);
    }

    //检查APP更新
    public static void checkAppUpdate() {
        WdManager.$().checkAppUpdate();
    }

    //注销APP升级回调
    public static void unregisterAppUpdateReceiver() {
        WdManager.$().unregisterAppUpdateReceiver();
    }

    //跳转市场
    public static void jump2Market() {
        WdManager.$().jump2Market();
    }

    //插屏是否关闭
    public boolean isInterstitialAdHide(int hideStyle) {
        return WdManager.$().isInterstitialAdHide(hideStyle);
    }

    //插屏是否关闭
    public boolean isInterstitialAdHide2(String interstitialAdCodeId, int hideStyle) {
        return WdManager.$().isInterstitialAdHide2(interstitialAdCodeId, hideStyle);
    }

    //原生插屏是否关闭
    public boolean isNativeInterstitialAdHide(int hideStyle) {
        return WdManager.$().isNativeInterstitialAdHide(hideStyle);
    }

    //原生插屏是否关闭
    public boolean isNativeInterstitialAdHide2(String interstitialAdCodeId, int hideStyle) {
        return WdManager.$().isNativeInterstitialAdHide2(interstitialAdCodeId, hideStyle);
    }

    //激励是否关闭
    public boolean isRewardHide(int hideStyle) {
        return WdManager.$().isRewardHide(hideStyle);
    }

    //全屏是否关闭
    public boolean isFullScreenHide(int hideStyle) {
        return WdManager.$().isFullScreenVideoHide(hideStyle);
    }

    //初始化支付
    public static void initPay(WPayListener wPayListener) {
        WdManager.$().initPay(wPayListener);
    }

    /**
     * 应用内支付功能
     *
     * @param billingId          计费点编号
     * @param billingDescription 计费点描述
     * @param price              支付金额
     * @param payType            支付方式
     */
    public static void pay(Activity activity, String billingId, String billingDescription, int price, int payType) {
        WdManager.$().pay(activity, billingId, billingDescription, price, payType);
    }
}
