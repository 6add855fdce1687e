/*
 * Bridges a Unity game to WdManager. The activity forwards its lifecycle and permission results to
 * the manager and exposes public methods that Unity code calls to initialise, show, close and
 * query ads, open the market, quit and pay. Ad init (apart from initAdSDK), show, close, market,
 * quit, toast and pay calls are posted to the UI thread with runOnUiThread. The is* queries,
 * channel lookup, back-press and lifecycle wrappers call the manager directly on the caller's
 * thread. Listener events return through sendUnityCallBack or sendUnityPayCallBack, which send a
 * method name and a string payload to the Unity GameObject named SDKManager. All ad types share
 * the same method names, so Unity can tell events apart only by payload.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.WdLog;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * SDK外层UnityActivity,供unity 调用
 */
public class UWD extends UnityPlayerActivity {

    /**
     * Assigned in onCreate and handed to the manager by most ad init calls, UQuitGame and
     * showToast, so those calls depend on onCreate having run first.
     */
    private Activity mActivity;
    /**
     * Written only by initAdSDK's onShowMsg and read only by isInitSuccess. It stays false until
     * that callback fires and can go back to false if a later callback reports no message.
     */
    private boolean mInitSuccess = false;//true--sdk 初始化成功


    /**
     * 外层activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runnables posted by the init methods read this field when they run, not when they
        // are posted, so it must be set before Unity starts calling in.
        mActivity = this;

        //注册应用升级广播
        WdManager.$().registerAppUpdateReceiver(this);

        //已有外部存储读写权限时,检查应用版本更新
        if (PermissionsManager.getInstance().hasAllPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            // Both permissions must already be held at creation. If either is missing, nothing
            // here starts the check, and later grants only reach the manager through
            // onRequestPermissionsResult without this activity calling checkAppUpdate.
            WdManager.$().checkAppUpdate();
        }
    }

    /**
     * Unlike the other init methods, this calls the manager on the caller's thread with the given
     * activity, not mActivity, and always passes false as the second argument.
     */
    public void initAdSDK(Activity activity) {
        WdLog.loge("initAdSDK");
        WdManager.$().initAdSDK(activity, false, new WDListener() {
            @Override
            public void onShowMsg(boolean hasMsg, int isCommonMsg, String msg) {
                WdLog.loge("initAdSDK--onShowMsg- showSuccess:" + hasMsg + "- param:" + isCommonMsg + "- msg:" + msg);
                // isInitSuccess therefore reports whatever the most recent onShowMsg said, not the
                // first result.
                mInitSuccess = hasMsg;
                // The payload puts the type before the flag, so isCommonMsg 1 with hasMsg true
                // sends "1_true". The msg text is only logged, whereas the ad listeners send type
                // and text.
                sendUnityCallBack("onShowMsg", isCommonMsg + "_" + hasMsg);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded synchronously after the framework's own resume handling; UPause is called the
        // same way from onPause.
        UResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UPause(this);
    }

    @Override
    protected void onDestroy() {
        // The manager is told about destruction before super.onDestroy runs the Unity activity's
        // own teardown. The update receiver registered in onCreate is unregistered only after
        // both.
        UDestroy(this);
        super.onDestroy();
        //注销应用升级广播
        WdManager.$().unregisterAppUpdateReceiver();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded unfiltered, whatever the request code, after the framework has
        // handled it.
        URequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化 插屏
     */
    public void UInitInterstitialAd(final Activity activity, final String adId, final String pageId, final int interstitialType, final int screenType) {
        WdLog.loge("UInitInterstitialAd");
        // Posting lets Unity call from its own thread. The method returns before the manager has
        // been asked to do anything, because the init runs later on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These callbacks share Unity method names with every other ad type. Ready and
                // close send the interstitialType given at init, e.g. type 2 gives onAdReady "2".
                // Show and click send the point p supplied by the SDK.
                WdManager.$().initInterstitialAd(mActivity, adId, pageId, interstitialType, screenType, new WInterstitialAdListener() {

                    @Override
                    public void onAdReady() {
                        WdLog.loge("UInitInterstitialAd--onAdReady:" + interstitialType);
                        sendUnityCallBack("onAdReady", "" + interstitialType);
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("UInitInterstitialAd--onAdClose:" + interstitialType);
                        sendUnityCallBack("onAdClose", "" + interstitialType);
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("UInitInterstitialAd--onAdShow- p:" + p);
                        sendUnityCallBack("onAdShow", "" + p);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("UInitInterstitialAd--onAdFailed:" + msg);
                        // The failure text is the whole payload, with no ad type or point
                        // attached.
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean isReward, int p) {
                        WdLog.loge("UInitInterstitialAd--onAdClick- hasClick:" + isReward + "- p:" + p);
                        // Only the point reaches Unity; the isReward flag is logged but not sent.
                        sendUnityCallBack("onAdClick", "" + p);
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        WdLog.loge("UInitInterstitialAd--onShowMsg");
                        // The payload is type then text, so msgType 2 with msg "no fill" sends
                        // "2_no fill". The hasMsg flag is dropped.
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化 分段插屏
     */
    public void UInitInterstitialAd2(final Activity activity, final String adId, final String pageId, final int interstitialType, final int screenType) {
        WdLog.loge("UInitInterstitialAd2");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No listener is passed here. In this class, the only listener for the segmented
                // flow is the one that initInterstitialAd2_Over hands to the manager, keyed by
                // pageId alone.
                WdManager.$().initInterstitialAd2(mActivity, adId, pageId, interstitialType, screenType);
            }
        });
    }

    public void initInterstitialAd2_Over(final String pageId) {
        WdLog.loge("initInterstitialAd2_Over--adId:" + pageId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the single-stage listener, ready and close here report the point p
                // supplied by the SDK rather than the init type, so p 1 sends onAdReady "1".
                WdManager.$().initInterstitialAd2_Over(pageId, new WInterstitial2AdListener() {
                    @Override
                    public void onAdReady(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdReady:p" + p);
                        sendUnityCallBack("onAdReady", "" + p);

                    }

                    @Override
                    public void onAdClose(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdClose:p" + p);
                        sendUnityCallBack("onAdClose", "" + p);

                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdShow:" + p);
                        sendUnityCallBack("onAdShow", "" + p);

                    }

                    @Override
                    public void onAdFailed(int p, String msg) {
                        WdLog.loge("initInterstitialAd2_Over-- p:" + p + "-- onAdFailed:" + msg);
                        // p is logged but left out of the payload, so Unity receives only the
                        // message text.
                        sendUnityCallBack("onAdFailed", msg);

                    }

                    @Override
                    public void onAdClick(boolean isReward, int p) {
                        WdLog.loge("initInterstitialAd2_Over--onAdClick- hasClick:" + isReward + "- p" + p);
                        sendUnityCallBack("onAdClick", "" + p);

                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        WdLog.loge("initInterstitialAd2_Over--onShowMsg- showSuccess:" + hasMsg + "- param:" + msgType + "- msg:" + msg);
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);

                    }

                });
            }
        });
    }

    /**
     * 初始化 原生插屏
     */
    public void UInitNativeInterstitialAd(final Activity activity, final String adId, final String pageId, final int interstitialType, final int screenType) {
        WdLog.loge("UInitNativeInterstitialAd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Follows the same payload rules as UInitInterstitialAd: ready and close send
                // interstitialType, while show and click send the SDK's point.
                WdManager.$().initNativeInterstitialAd(mActivity, adId, pageId, interstitialType, screenType, new WInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        WdLog.loge("UInitNativeInterstitialAd--onAdReady:" + interstitialType);
                        sendUnityCallBack("onAdReady", "" + interstitialType);
                    }

                    @Override
                    public void onAdClose() {
                        WdLog.loge("UInitNativeInterstitialAd--onAdClose:" + interstitialType);
                        sendUnityCallBack("onAdClose", "" + interstitialType);
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("UInitNativeInterstitialAd--onAdShow- p:" + p);
                        sendUnityCallBack("onAdShow", "" + p);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        WdLog.loge("UInitNativeInterstitialAd--onAdFailed:" + msg);
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean isReward, int p) {
                        WdLog.loge("UInitNativeInterstitialAd--onAdClick- hasClick:" + isReward + "- p:" + p);
                        sendUnityCallBack("onAdClick", "" + p);
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        WdLog.loge("UInitNativeInterstitialAd--onShowMsg");
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * 初始化 原生分段插屏
     */
    public void UInitNativeInterstitialAd2(final Activity activity, final String adId, final String pageId, final int interstitialType, final int screenType) {
        WdLog.loge("UInitNativeInterstitialAd2");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with the non-native segmented init, no listener is attached.
                // initNativeInterstitialAd2_Over supplies the one this class uses.
                WdManager.$().initNativeInterstitialAd2(mActivity, adId, pageId, interstitialType, screenType);
            }
        });
    }

    public void initNativeInterstitialAd2_Over(final String pageId) {
        WdLog.loge("initNativeInterstitialAd2_Over--adId:" + pageId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same mapping as initInterstitialAd2_Over: every event except failure sends p,
                // and failure sends only the message.
                WdManager.$().initNativeInterstitialAd2_Over(pageId, new WInterstitial2AdListener() {
                    @Override
                    public void onAdReady(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdReady:p" + p);
                        sendUnityCallBack("onAdReady", "" + p);
                    }

                    @Override
                    public void onAdClose(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdClose:p" + p);
                        sendUnityCallBack("onAdClose", "" + p);
                    }

                    @Override
                    public void onAdShow(int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdShow:" + p);
                        sendUnityCallBack("onAdShow", "" + p);
                    }

                    @Override
                    public void onAdFailed(int p, String msg) {
                        WdLog.loge("initNativeInterstitialAd2_Over-- p:" + p + "-- onAdFailed:" + msg);
                        // As in the non-native listener, p is dropped from the failure payload.
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean isReward, int p) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onAdClick- hasClick:" + isReward + "- p" + p);
                        sendUnityCallBack("onAdClick", "" + p);
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        WdLog.loge("initNativeInterstitialAd2_Over--onShowMsg- showSuccess:" + hasMsg + "- param:" + msgType + "- msg:" + msg);
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }
                });
            }
        });
    }

    /**
     * 初始化 普通banner
     */
    public void UInitBanner(final Activity activity, final String adId, final String pageId, final int location, final int paddingY) {
        // location and paddingY go to the manager unchanged; this class does not interpret either
        // value.
        WdLog.loge("UInitBanner--adId:" + adId + "--gravity:" + location);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().initBanner(mActivity, adId, pageId, location, paddingY, new WBannerListener() {
                    @Override
                    public void onAdReady() {
                        // Banner events carry an empty payload, so Unity cannot tell from the
                        // payload which banner sent onAdReady.
                        sendUnityCallBack("onAdReady", "");
                    }

                    @Override
                    public void onAdClose() {
                        sendUnityCallBack("onAdClose", "");
                    }

                    @Override
                    public void onAdShow() {
                        sendUnityCallBack("onAdShow", "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean hasClick) {
                        // hasClick is ignored; a click arrives as onAdClick with an empty payload.
                        sendUnityCallBack("onAdClick", "");
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化 原生banner
     */
    public void UInitNativeBanner(final Activity activity, final String adId, final String pageId, final int location, final int paddingY) {
        WdLog.loge("UInitNativeBanner--adId:" + adId + "--gravity:" + location);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same empty-payload mapping as UInitBanner, but routed to the manager's native
                // banner init.
                WdManager.$().initNativeBanner(mActivity, adId, pageId, location, paddingY, new WBannerListener() {
                    @Override
                    public void onAdReady() {
                        sendUnityCallBack("onAdReady", "");
                    }

                    @Override
                    public void onAdClose() {
                        sendUnityCallBack("onAdClose", "");
                    }

                    @Override
                    public void onAdShow() {
                        sendUnityCallBack("onAdShow", "");
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean hasClick) {
                        sendUnityCallBack("onAdClick", "");
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }

                });
            }
        });
    }

    /**
     * 初始化 视频
     */
    public void UInitReward(final Activity activity, final String adId, final String pageId, final int interstitialType, final int screenType) {
        // Reward events arrive through WRewardListener but go to the same Unity method names that
        // interstitial events use.
        WdLog.loge("UInitReward--adId:" + adId + "--openId:" + pageId + "--param:" + interstitialType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ready and close report interstitialType, so reward ads initialised with distinct
                // types can be told apart in Unity by payload.
                WdManager.$().initReward(mActivity, adId, pageId, interstitialType, screenType, new WRewardListener() {
                    @Override
                    public void onAdReady() {
                        sendUnityCallBack("onAdReady", "" + interstitialType);
                    }

                    @Override
                    public void onAdClose() {
                        sendUnityCallBack("onAdClose", "" + interstitialType);
                    }

                    @Override
                    public void onAdShow(int p) {
                        sendUnityCallBack("onAdShow", "" + p);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean isReward, int p) {
                        // isReward is dropped, so a rewarded click and a plain click send the same
                        // payload.
                        sendUnityCallBack("onAdClick", "" + p);
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }

                });
            }
        });
    }

    public void UInitFullScreenVideo(final Activity activity, String adId, String pageId, int interstitialType, int screenType) {
        WdLog.loge("UInitFullScreenVideo--adId:" + adId + "--openId:" + pageId + "--param:" + interstitialType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other ad inits, this hands the manager the activity argument rather
                // than mActivity. The non-final parameters are captured as effectively final
                // values.
                WdManager.$().initFullScreenVideo(activity, adId, pageId, interstitialType, screenType, new WRewardListener() {
                    @Override
                    public void onAdReady() {
                        // Ready and close send interstitialType, so type 3 sends "3", in the same
                        // format as UInitReward.
                        sendUnityCallBack("onAdReady", "" + interstitialType);
                    }

                    @Override
                    public void onAdClose() {
                        sendUnityCallBack("onAdClose", "" + interstitialType);
                    }

                    @Override
                    public void onAdShow(int p) {
                        sendUnityCallBack("onAdShow", "" + p);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        sendUnityCallBack("onAdFailed", msg);
                    }

                    @Override
                    public void onAdClick(boolean isReward, int p) {
                        sendUnityCallBack("onAdClick", "" + p);
                    }

                    @Override
                    public void onShowMsg(boolean hasMsg, int msgType, String msg) {
                        sendUnityCallBack("onShowMsg", msgType + "_" + msg);
                    }

                });
            }
        });
    }

    //----------------------------------------show------------------------------------------------------------

    /**
     * 显示 插屏
     */
    public void UShowInterstitialAd(final int point) {
        WdLog.loge("UShowInterstitialAd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The call returns at once; the show request runs later on the UI thread.
                WdManager.$().showInterstitialAd(point);
            }
        });
    }

    /**
     * 显示 分段插屏
     */
    public void UShowInterstitialAd2(String pageId, final int point) {
        WdLog.loge("UShowInterstitialAd2");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Segmented shows take a pageId as well as a point, matching the arguments
                // isInterstitialAdHide2 takes.
                WdManager.$().showInterstitialAd2(pageId, point);
            }
        });
    }


    /**
     * 显示 原生插屏
     */
    public void UShowNativeInterstitialAd(final int point) {
        WdLog.loge("UShowNativeInterstitialAd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as UShowInterstitialAd, routed to the native interstitial.
                WdManager.$().showNativeInterstitialAd(point);
            }
        });
    }

    /**
     * 显示 原生分段插屏
     */
    public void UShowNativeInterstitialAd2(String pageId, final int point) {
        WdLog.loge("UShowNativeInterstitialAd2");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showNativeInterstitialAd2(pageId, point);
            }
        });
    }


    /**
     * 显示 普通Banner
     */
    public void UShowBanner() {
        WdLog.loge("UShowBanner");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No id is passed, so which banner is shown is decided inside the manager.
                WdManager.$().showBanner();
            }
        });
    }

    /**
     * 关闭 普通banner
     */
    public void UCloseBanner() {
        WdLog.loge("UCloseBanner");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No id is passed here either; it pairs with UShowBanner, and UCloseNativeBanner
                // does the same for the native banner.
                WdManager.$().closeBanner();
            }
        });
    }


    /**
     * 显示 原生banner
     */
    public void UShowNativeBanner() {
        WdLog.loge("UShowNativeBanner");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showNativeBanner();
            }
        });
    }

    /**
     * 关闭 原生banner
     */
    public void UCloseNativeBanner() {
        WdLog.loge("UCloseNativeBanner");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().closeNativeBanner();
            }
        });
    }

    /**
     * 显示 视频
     */
    public void UShowReward(final int point) {
        WdLog.loge("UShowReward--param:" + point);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The point is forwarded unchanged, as UShowFullScreenVideo does with its index.
                WdManager.$().showReward(point);
            }
        });

    }

    public void UShowFullScreenVideo(final int index) {
        WdLog.loge("UShowFullScreenVideo--param:" + index);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WdManager.$().showFullScreenVideo(index);
            }
        });
    }

    public void UShowSplashAd() {
        WdLog.loge("UShowSplashAd");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No listener is attached, so this class sends Unity no callback for the splash
                // ad.
                WdManager.$().showSplash();
            }
        });
    }


    /**
     * 跳转应用市场
     */
    public void UJump2Market() {
        WdLog.loge("UJump2Market");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread like the show calls; this class passes no arguments and
                // reports no result.
                WdManager.$().jump2Market();
            }
        });
    }
//--------------------------------------------公用----------------------------------------------------------------

    public void URequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        WdLog.loge("URequestPermissionsResult");
        // Called synchronously from onRequestPermissionsResult, so the manager receives results on
        // the thread that delivered them.
        WdManager.$().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void UResume(Activity activity) {
        WdLog.loge("UResume");
        // Public, but onResume already calls it, so an extra call from Unity would reach the
        // manager twice; the same holds for UPause and UDestroy.
        WdManager.$().onResume(activity);
    }

    public void UPause(Activity activity) {
        WdLog.loge("UPause");
        WdManager.$().onPause(activity);
    }

    public void UDestroy(Activity activity) {
        WdLog.loge("UDestroy");
        WdManager.$().onDestroy(activity);
    }

    public boolean UBackPressed(Activity activity) {
        WdLog.loge("UBackPressed");
        // Returns the manager's answer directly. No back-press override in this class calls it, so
        // it runs only when called explicitly.
        return WdManager.$().onBackPressed(activity);
    }


    public void UQuitGame(final Activity activity) {
        WdLog.loge("UQuitGame");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the manager mActivity, not the activity argument, and does so on the UI
                // thread.
                WdManager.$().onQuitGame(mActivity);
            }
        });
    }

//--------------------------------------------callback----------------------------------------------------------------

    public void sendUnityCallBack(String methodName, String p) {
        try {
            WdLog.loge("sendUnityCallBack-methodName:" + methodName + "- p:" + p);
            // Every ad callback goes to the SDKManager GameObject. Any exception is logged under
            // the method name, so a failed send does not propagate into the listener that
            // triggered it.
            UnityPlayer.UnitySendMessage("SDKManager", methodName, p);
        } catch (Exception e) {
            WdLog.loge(methodName, e);
        }
    }

    public void sendUnityPayCallBack(String methodName, String msg) {
        try {
            WdLog.loge("sendUnityCallBack-methodName:" + methodName + ", msg:" + msg);
            // Same target and exception handling as sendUnityCallBack; used only by the pay
            // listener.
            UnityPlayer.UnitySendMessage("SDKManager", methodName, msg);
        } catch (Exception e) {
            WdLog.loge(methodName, e);
        }
    }
//----------------------------- is ****--------------------------------------------------------------

    public boolean isInitSuccess() {
        // Reflects the latest initAdSDK onShowMsg flag, not a direct query of the manager.
        return mInitSuccess;
    }

    public boolean isInterstitialAdHide(int point) {
        // The is* queries run on the caller's thread without posting, so Unity receives the answer
        // synchronously.
        return WdManager.$().isInterstitialAdHide(point);
    }

    public boolean isInterstitialAdHide2(String pageId, int point) {
        return WdManager.$().isInterstitialAdHide2(pageId, point);
    }

    public boolean isNativeInterstitialAdHide(int point) {
        return WdManager.$().isNativeInterstitialAdHide(point);
    }

    public boolean isNativeInterstitialAdHide2(String pageId, int point) {
        return WdManager.$().isNativeInterstitialAdHide2(pageId, point);
    }

    public boolean isRewardHide(int point) {
        return WdManager.$().isRewardHide(point);
    }

    public boolean isFullScreenHide(int point) {
        return WdManager.$().isFullScreenVideoHide(point);
    }

    //--------------------------- 辅助------------------------------------------
    public String UChannel() {
        // Also called on the caller's thread; the channel value comes straight from the manager.
        return WdManager.$().getChannel();
    }


    public void showToast(final String msg) {
        // The Looper check only chooses the log line. The toast is always posted, and
        // runOnUiThread runs it immediately when already on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //UI线程
            WdLog.loge("showToastThread---UI");
        } else {
            //非UI线程
            WdLog.loge("showToastThread---非UI");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses mActivity as the context, so this needs onCreate to have run.
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void testBugly() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwarded to the manager on the UI thread; nothing is sent back to Unity.
                WdManager.$().testBugly();
            }
        });

    }

    public void UInitPay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the only place in the class that hands the manager a pay listener; UPay
                // passes none.
                WdManager.$().initPay(new WPayListener() {
                    @Override
                    public void paySuccess(int paramPoint, String orderId) {
                        // Unity receives "param:" plus the point, so paramPoint 3 sends "param:3".
                        // The order id is only logged.
                        sendUnityPayCallBack("paySuccess", "param:" + paramPoint);
                        WdLog.loge("UInitPay---paySuccess:" + paramPoint + ", result:" + orderId);
                    }

                    @Override
                    public void payCancel(int paramPoint, String orderId) {
                        sendUnityPayCallBack("payCancel", "param:" + paramPoint);
                        WdLog.loge("UInitPay---payCancel---param:" + paramPoint + ", result:" + orderId);
                    }

                    @Override
                    public void payFailed(int paramPoint, String errorCode) {
                        // errorCode is only logged, so a failure payload has the same form as
                        // success and cancel, and only the method name differs.
                        sendUnityPayCallBack("payFailed", "param:" + paramPoint);
                        WdLog.loge("UInitPay---payFailed---param:" + paramPoint + ", error:" + errorCode);
                    }
                });
            }
        });
    }

    public void UPay(final Activity activity, final String productName, final String productDesc, final int amount, final int paramPoint) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the given activity, not mActivity, together with the product text, amount
                // and point unchanged.
                WdManager.$().pay(activity, productName, productDesc, amount, paramPoint);
            }
        });
    }
}
