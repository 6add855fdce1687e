/*
 * Declares the calls a platform adapter answers: SDK setup, banners and native banners,
 * interstitials in a single form and a segmented form keyed by adId and id, rewarded and
 * full-screen video, permissions, lifecycle, market jump and payment. Each ad kind follows the
 * same shape of init, show, an is-hidden query and a destroy that takes the Activity.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;

/**
 * What every platform adapter offers; WdManager forwards each call to the one WdUtils.getBase
 * picks.
 */
public interface Base {
    void init(Application application, boolean isDebug);

    boolean hasInit();

    void initAdSDK(Activity activity, boolean needCheckPermission, WDListener listener);

    boolean hasInitAdSDK();

    /**
     * The listener is passed here, at init; the show and close calls take no arguments, so one
     * banner slot per adapter is all the signatures can address.
     */
    void initBanner(Activity activity, String adId, String openId, int gravityValue, int limitId, WBannerListener listener);

    void showBanner();

    void closeBanner();

    void onBannerDestroy(Activity activity);

    void initNativeBanner(Activity activity, String adId, String openId, int gravityValue, int limitId, WBannerListener listener);

    void showNativeBanner();

    void closeNativeBanner();

    void onNativeBannerDestroy(Activity activity);

    void initInterstitialAd(Activity activity, String adId, String openId, int id, int limitId, WInterstitialAdListener listener);

    /**
     * Unlike initInterstitialAd this takes no listener; the WInterstitial2AdListener for an adId
     * is given separately through initInterstitialAd2_Over, and its callbacks carry the slot id.
     */
    void initInterstitialAd2(Activity activity, String adId, String openId, int id, int limitId);

    void initInterstitialAd2_Over(String adId, WInterstitial2AdListener listener);

    void showInterstitialAd(int id);

    /**
     * Both the adId and the id are needed to pick a segmented slot, where the single form needs
     * only the id.
     */
    void showInterstitialAd2(String adId, int id);

    boolean isInterstitialAdHide(int id);

    boolean isInterstitialAdHide2(String adId, int id);

    void onInterstitialAdDestroy(Activity activity);

    void onInterstitialAd2Destroy(Activity activity);

    void initNativeInterstitialAd(Activity activity, String adId, String openId, int id, int limitId, WInterstitialAdListener listener);

    /**
     * Same split as initInterstitialAd2: the slot is set up here and its listener comes through
     * initNativeInterstitialAd2_Over.
     */
    void initNativeInterstitialAd2(Activity activity, String adId, String openId, int id, int limitId);

    void initNativeInterstitialAd2_Over(String adId, WInterstitial2AdListener listener);

    void showNativeInterstitialAd(int id);

    void showNativeInterstitialAd2(String adId, int id);

    boolean isNativeInterstitialAdHide(int id);

    boolean isNativeInterstitialAdHide2(String adId, int id);

    void onNativeInterstitialAdDestroy(Activity activity);

    void onNativeInterstitialAd2Destroy(Activity activity);

    void initReward(Activity activity, String adId, String openId, int id, int limitId, WRewardListener listener);

    void showReward(int id);

    boolean isRewardHide(int id);

    void onRewardDestroy(Activity activity);

    void showSplash();

    /**
     * Full-screen video reuses WRewardListener, so its callbacks have the same shape as the reward
     * ones.
     */
    void initFullScreenVideo(Activity activity, String adId, String openId, int id, int limitId, WRewardListener listener);

    void showFullScreenVideo(int id);

    boolean isFullScreenVideoHide(int id);

    void onFullScreenVideoDestroy(Activity activity);

    String[] getPermissionsArrays();

    /**
     * Takes the arguments of an Activity's onRequestPermissionsResult unchanged, so the activity
     * can hand them straight on.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void jump2Market();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    boolean onBackPressed(Activity activity);

    void onQuitGame(Activity activity);

    String getChannel();

    void initPay(WPayListener listener);

    /**
     * Price is text while productCode and extra are ints; the outcome arrives through the
     * WPayListener given to initPay.
     */
    void pay(Activity activity, String price, String productName, int productCode, int extra);
}
