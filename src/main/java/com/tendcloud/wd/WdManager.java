/*
 * Gives the app one shared entry point, obtained through $(), for ad, payment, permission, market,
 * channel and activity lifecycle calls, which it passes on to a Base implementation, plus an app
 * update helper that it drives itself. Two pieces of state are shared by all callers: mBase, which
 * only init assigns, and mAppUpdate, which only registerAppUpdateReceiver creates. So init must
 * run in the application's main process before any ad or payment call takes effect, and
 * registerAppUpdateReceiver must run before checkAppUpdate or unregisterAppUpdateReceiver do
 * anything. The update methods never touch mBase, so they work whether or not init has run.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.wd.base.Base;
import com.tendcloud.wd.base.IAppUpdateManager;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.AppUpdate;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * Facade over the Base implementation chosen by WdUtils.getBase. Every forwarding method checks
 * mBase first. Until init has run in the main process, each one only logs, boolean queries return
 * false, getChannel returns null and getPermissionsArrays returns no permissions.
 */
public class WdManager implements Base,IAppUpdateManager {

    /**
     * The single instance, created lazily by $() and kept for the life of the process; the
     * constructor is private, so $() is the only way to get one.
     */
    private static WdManager mWdHelper = null;
    /**
     * A zero-length array used only as the monitor for the creation block in $(); it holds no
     * data.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Set only by init, and only when init runs in the process named after the package; in any
     * other process it stays null, so every forwarding method there takes its null branch.
     */
    private Base mBase;

    /**
     * Created on the first registerAppUpdateReceiver call and never cleared afterwards, so
     * checkAppUpdate and unregisterAppUpdateReceiver only log until that first call.
     */
    private AppUpdate mAppUpdate;

    private WdManager(){
        WdLog.loge("WdManager 初始化");
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under LOCK keeps two threads that both saw null from each building their own
     * instance.
     */
    public static WdManager $(){

        if (mWdHelper == null) {
            synchronized (LOCK) {
                if (mWdHelper == null) {
                    mWdHelper = new WdManager();
                }
            }
        }
        return mWdHelper;
    }

    @Override
    public void init(Application application, boolean isDebug) {
        //Application.onCreate匹配多进程
        String curProcessName = WdUtils.getProcessName(application,android.os.Process.myPid());
        String pkgName = application.getPackageName();
        // Compares the name of the current process, looked up by pid, with the package name; an
        // Android app's default main process carries the package name, so calls from other
        // processes return here and leave mBase null. If the lookup yields null, equals is false
        // and the method returns as well.
        if (!pkgName.equals(curProcessName)){
            return;
        }
        WdLog.loge("WdManager--init");
        // Each call that passes the process check builds a fresh Base via WdUtils.getBase and
        // replaces any earlier one, then initializes it with the same application and debug flag.
        mBase = WdUtils.getBase(application);
        mBase.init(application,isDebug);
    }

    @Override
    public boolean hasInit() {
        if (mBase != null) {
            return mBase.hasInit();
        }
        WdLog.loge("hasInit()--mBase can not be null");
        return false;
    }

    /**
     * The listener goes only to mBase; when mBase is null the facade never calls it, so a caller
     * waiting on that listener gets no callback at all.
     */
    @Override
    public void initAdSDK(Activity activity, boolean isDebug, WDListener listener) {
        WdLog.loge("WdManager--initAdSDK");
        if (mBase != null) {
            mBase.initAdSDK(activity, isDebug, listener);
        } else {
            WdLog.loge("initAdSDK()--mBase can not be null");
        }
    }

    /**
     * Before init this reports false regardless of any ad SDK state, since there is no Base to
     * ask.
     */
    @Override
    public boolean hasInitAdSDK() {
        if (mBase != null) {
            return mBase.hasInitAdSDK();
        }
        WdLog.loge("hasInitAdSDK()--mBase can not be null");
        return false;
    }

    @Override
    public void registerAppUpdateReceiver(Context context) {
        WdLog.loge("WdManager--registerAppUpdateReceiver");
        // Only the first context is kept; a later call with a different context reuses the
        // AppUpdate built from the first one.
        if (mAppUpdate == null) {
            mAppUpdate = new AppUpdate(context);
        }
        // registerReceiver is invoked again on every call to this method; this class keeps no flag
        // recording whether the receiver is already registered.
        mAppUpdate.registerReceiver();
    }

    @Override
    public void checkAppUpdate() {
        WdLog.loge("WdManager--checkAppUpdate");
        if (mAppUpdate != null) {
            mAppUpdate.checkUpdate();
        } else {
            WdLog.loge("checkUpdate()--mAppUpdate can not be null");
        }
    }

    @Override
    public void unregisterAppUpdateReceiver() {
        WdLog.loge("WdManager--unregisterAppUpdateReceiver");
        // Unregistering leaves mAppUpdate in place, so a later registerAppUpdateReceiver reuses
        // the same object and ignores its context argument.
        if (mAppUpdate != null) {
            mAppUpdate.unregisterReceiver();
        } else {
            WdLog.loge("unregisterReceiver()--mAppUpdate can not be null");
        }
    }

    /**
     * All six arguments are forwarded unchanged; appId, posId, dataOrientation and processorId are
     * not checked here, so their meaning and ranges are left to the Base implementation.
     */
    @Override
    public void initBanner(Activity activity, String appId, String posId,
                           int dataOrientation, int processorId, WBannerListener listener) {
        WdLog.loge("WdManager--initBanner");
        if (mBase != null) {
            mBase.initBanner(activity, appId, posId, dataOrientation, processorId, listener);
        } else {
            WdLog.loge("initBanner()--mBase can not be null");
        }
    }

    @Override
    public void showBanner() {
        WdLog.loge("showBanner");
        if (mBase != null) {
            mBase.showBanner();
        } else {
            WdLog.loge("showBanner()--mBase can not be null");
        }
    }

    @Override
    public void closeBanner() {
        WdLog.loge("closeBanner");
        if (mBase != null) {
            mBase.closeBanner();
        } else {
            WdLog.loge("closeBanner()--mBase can not be null");
        }
    }

    @Override
    public void onBannerDestroy(Activity activity) {
        WdLog.loge("onBannerDestroy--");
        if (mBase != null) {
            mBase.onBannerDestroy(activity);
        } else {
            WdLog.loge("onBannerDestroy()--mBase can not be null");
        }
    }


    /**
     * Same forwarding pattern and parameter list as initBanner, routed to the Base's native banner
     * entry point; the show, close and destroy methods below pair with it the same way.
     */
    @Override
    public void initNativeBanner(Activity activity, String appId, String posId,
                                 int dataOrientation, int processorId, WBannerListener listener) {
        WdLog.loge("WdManager--initNativeBanner");
        if (mBase != null) {
            mBase.initNativeBanner(activity, appId, posId, dataOrientation, processorId, listener);
        } else {
            WdLog.loge("initNativeBanner()--mBase can not be null");
        }
    }

    @Override
    public void showNativeBanner() {
        WdLog.loge("showNativeBanner");
        if (mBase != null) {
            mBase.showNativeBanner();
        } else {
            WdLog.loge("showNativeBanner()--mBase can not be null");
        }
    }

    @Override
    public void closeNativeBanner() {
        WdLog.loge("closeNativeBanner");
        if (mBase != null) {
            mBase.closeNativeBanner();
        } else {
            WdLog.loge("closeNativeBanner()--mBase can not be null");
        }
    }

    @Override
    public void onNativeBannerDestroy(Activity activity) {
        WdLog.loge("onNativeBannerDestroy--");
        if (mBase != null) {
            mBase.onNativeBannerDestroy(activity);
        } else {
            WdLog.loge("onNativeBannerDestroy()--mBase can not be null");
        }
    }

    /**
     * The posId is passed down here, but the show and hide queries for this variant take only a
     * position, so posId plays no part in them at this level.
     */
    @Override
    public void initInterstitialAd(Activity activity, String appId, String posId,
                                   int dataOrientation, int processorId, WInterstitialAdListener listener) {
        WdLog.loge("WdManager--initInterstitialAd");
        if (mBase != null) {
            mBase.initInterstitialAd(activity, appId, posId, dataOrientation, processorId, listener);
        } else {
            WdLog.loge("initInterstitialAd()--mBase can not be null");
        }
    }

    /**
     * The second interstitial flow is split in two: this call carries the placement data but no
     * listener, and initInterstitialAd2_Over later supplies the listener for a posId. The facade
     * enforces neither that order nor that the two posId values match; it forwards each call as it
     * comes.
     */
    @Override
    public void initInterstitialAd2(Activity activity, String appId, String posId,
                                    int dataOrientation, int processorId) {
        WdLog.loge("WdManager--initInterstitialAd");
        if (mBase != null) {
            mBase.initInterstitialAd2(activity, appId, posId, dataOrientation, processorId);
        } else {
            WdLog.loge("initInterstitialAd()--mBase can not be null");
        }
    }

    @Override
    public void initInterstitialAd2_Over(String posId, WInterstitial2AdListener listener) {
        WdLog.loge("WdManager--initInterstitialAd2_Over");
        if (mBase != null) {
            mBase.initInterstitialAd2_Over(posId, listener);
        } else {
            WdLog.loge("initInterstitialAd2_Over()--mBase can not be null");
        }
    }

    /**
     * position is passed through as given; the facade neither validates it nor remembers which
     * positions were shown.
     */
    @Override
    public void showInterstitialAd(int position) {
        WdLog.loge("WdManager--showInterstitialAd");
        if (mBase != null) {
            mBase.showInterstitialAd(position);
        } else {
            WdLog.loge("showInterstitialAd()--mBase can not be null");
        }
    }

    /**
     * Addresses an ad from the second flow by posId as well as position, so callers pass the posId
     * they gave to initInterstitialAd2.
     */
    @Override
    public void showInterstitialAd2(String posId, int position) {
        WdLog.loge("WdManager--showInterstitialAd2");
        if (mBase != null) {
            mBase.showInterstitialAd2(posId, position);
        } else {
            WdLog.loge("showInterstitialAd2()--mBase can not be null");
        }
    }

    /**
     * Before init this returns false, so a caller cannot tell a visible ad from a missing Base by
     * the result alone.
     */
    @Override
    public boolean isInterstitialAdHide(int position) {
        if (mBase != null) {
            return mBase.isInterstitialAdHide(position);
        }
        WdLog.loge("isInterstitialAdHide()--mBase can not be null");
        return false;
    }

    @Override
    public boolean isInterstitialAdHide2(String posId, int position) {
        if (mBase != null) {
            return mBase.isInterstitialAdHide2(posId, position);
        }
        WdLog.loge("isInterstitialAdHide2()--mBase can not be null");
        return false;
    }

    @Override
    public void onInterstitialAdDestroy(Activity activity) {
        WdLog.loge("onInterstitialAdDestroy--");
        if (mBase != null) {
            mBase.onInterstitialAdDestroy(activity);
        } else {
            WdLog.loge("onInterstitialAdDestroy()--mBase can not be null");
        }
    }

    /**
     * Separate from onInterstitialAdDestroy; calling one forwards nothing for the other flow.
     */
    @Override
    public void onInterstitialAd2Destroy(Activity activity) {
        WdLog.loge("onInterstitialAd2Destroy--");
        if (mBase != null) {
            mBase.onInterstitialAd2Destroy(activity);
        } else {
            WdLog.loge("onInterstitialAd2Destroy()--mBase can not be null");
        }
    }

    /**
     * Native interstitial counterpart of initInterstitialAd, forwarding the same six values to a
     * different Base method.
     */
    @Override
    public void initNativeInterstitialAd(Activity activity, String appId, String posId,
                                         int dataOrientation, int processorId, WInterstitialAdListener listener) {
        WdLog.loge("WdManager--initNativeInterstitialAd");
        if (mBase != null) {
            mBase.initNativeInterstitialAd(activity, appId, posId, dataOrientation, processorId, listener);
        } else {
            WdLog.loge("initNativeInterstitialAd()--mBase can not be null");
        }
    }


    /**
     * As with initInterstitialAd2, no listener is taken here; it arrives through
     * initNativeInterstitialAd2_Over with the matching posId.
     */
    @Override
    public void initNativeInterstitialAd2(Activity activity, String appId, String posId,
                                          int dataOrientation, int processorId) {
        WdLog.loge("WdManager--initNativeInterstitialAd2");
        if (mBase != null) {
            mBase.initNativeInterstitialAd2(activity, appId, posId, dataOrientation, processorId);
        } else {
            WdLog.loge("initNativeInterstitialAd2()--mBase can not be null");
        }
    }

    @Override
    public void initNativeInterstitialAd2_Over(String posId,
                                               WInterstitial2AdListener listener) {
        WdLog.loge("WdManager--initNativeInterstitialAd2_Over");
        if (mBase != null) {
            mBase.initNativeInterstitialAd2_Over(posId, listener);
        } else {
            WdLog.loge("initNativeInterstitialAd2_Over()--mBase can not be null");
        }
    }

    @Override
    public void showNativeInterstitialAd(int position) {
        WdLog.loge("WdManager--showNativeInterstitialAd");
        if (mBase != null) {
            mBase.showNativeInterstitialAd(position);
        } else {
            WdLog.loge("showNativeInterstitialAd()--mBase can not be null");
        }
    }

    @Override
    public void showNativeInterstitialAd2(String posId, int position) {
        WdLog.loge("WdManager--showNativeInterstitialAd2");
        if (mBase != null) {
            mBase.showNativeInterstitialAd2(posId, position);
        } else {
            WdLog.loge("showNativeInterstitialAd2()--mBase can not be null");
        }
    }

    /**
     * Returns false before init, like the other hide queries.
     */
    @Override
    public boolean isNativeInterstitialAdHide(int position) {
        if (mBase != null) {
            return mBase.isNativeInterstitialAdHide(position);
        }
        WdLog.loge("isNativeInterstitialAdHide()--mBase can not be null");
        return false;
    }

    @Override
    public boolean isNativeInterstitialAdHide2(String posId, int position) {
        if (mBase != null) {
            return mBase.isNativeInterstitialAdHide2(posId, position);
        }
        WdLog.loge("isNativeInterstitialAdHide2()--mBase can not be null");
        return false;
    }

    @Override
    public void onNativeInterstitialAdDestroy(Activity activity) {
        WdLog.loge("onNativeInterstitialAdDestroy--");
        if (mBase != null) {
            mBase.onNativeInterstitialAdDestroy(activity);
        } else {
            WdLog.loge("onNativeInterstitialAdDestroy()--mBase can not be null");
        }
    }

    @Override
    public void onNativeInterstitialAd2Destroy(Activity activity) {
        WdLog.loge("onNativeInterstitialAd2Destroy--");
        if (mBase != null) {
            mBase.onNativeInterstitialAd2Destroy(activity);
        } else {
            WdLog.loge("onNativeInterstitialAd2Destroy()--mBase can not be null");
        }
    }

    /**
     * The listener type WRewardListener is shared with initFullScreenVideo, so one listener
     * implementation can serve both ad kinds.
     */
    @Override
    public void initReward(Activity activity, String appId, String posId,
                           int dataOrientation, int processorId, WRewardListener mWRewardListener) {
        WdLog.loge("WdManager--initReward");
        if (mBase != null) {
            mBase.initReward(activity, appId, posId, dataOrientation, processorId, mWRewardListener);
        } else {
            WdLog.loge("initReward()--mBase can not be null");
        }
    }

    @Override
    public void showReward(int position) {
        // The log line includes the position, so the requested slot appears in the log even when
        // mBase is null.
        WdLog.loge("showReward--param" + position);
        if (mBase != null) {
            mBase.showReward(position);
        } else {
            WdLog.loge("showReward()--mBase can not be null");
        }
    }

    @Override
    public boolean isRewardHide(int position) {
        if (mBase != null) {
            return mBase.isRewardHide(position);
        }
        WdLog.loge("isRewardHide()--mBase can not be null");
        return false;
    }

    @Override
    public void onRewardDestroy(Activity activity) {
        WdLog.loge("onRewardDestroy--");
        if (mBase != null) {
            mBase.onRewardDestroy(activity);
        } else {
            WdLog.loge("onRewardDestroy()--mBase can not be null");
        }
    }

    /**
     * Takes no arguments, so any activity or placement the splash needs can only come from state
     * the Base already holds.
     */
    @Override
    public void showSplash() {
        WdLog.loge("showSplash--");
        if (mBase != null) {
            mBase.showSplash();
        } else {
            WdLog.loge("showSplash()--mBase can not be null");
        }
    }

    @Override
    public void initFullScreenVideo(Activity activity, String appId, String posId,
                                    int dataOrientation, int processorId, WRewardListener mWRewardListener) {
        WdLog.loge("WdManager--initFullScreenVideo");
        if (mBase != null) {
            mBase.initFullScreenVideo(activity, appId, posId, dataOrientation, processorId, mWRewardListener);
        } else {
            WdLog.loge("initFullScreenVideo()--mBase can not be null");
        }
    }

    @Override
    public void showFullScreenVideo(int position) {
        WdLog.loge("showFullScreenVideo--param" + position);
        if (mBase != null) {
            mBase.showFullScreenVideo(position);
        } else {
            WdLog.loge("showFullScreenVideo()--mBase can not be null");
        }
    }

    @Override
    public boolean isFullScreenVideoHide(int position) {
        // Unlike the other boolean queries, this one logs its argument on every call, not only
        // when mBase is null.
        WdLog.loge("isFullScreenVideoHide--param" + position);
        if (mBase != null) {
            return mBase.isFullScreenVideoHide(position);
        }
        WdLog.loge("isFullScreenVideoHide()--mBase can not be null");
        return false;
    }

    @Override
    public void onFullScreenVideoDestroy(Activity activity) {
        WdLog.loge("onFullScreenVideoDestroy--");
        if (mBase != null) {
            mBase.onFullScreenVideoDestroy(activity);
        } else {
            WdLog.loge("onFullScreenVideoDestroy()--mBase can not be null");
        }
    }


    @Override
    public String[] getPermissionsArrays() {
        if (mBase != null) {
            return mBase.getPermissionsArrays();
        }
        WdLog.loge("getPermissionsArrays()--mBase can not be null");
        // A new empty array on each call, never null, so callers can loop over the result or read
        // its length without a null test.
        return new String[0];
    }

    /**
     * Unlike most methods here, the forwarding path logs nothing; only the null case is logged.
     * The NonNull marks are lint hints and are not checked at run time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mBase != null) {
            mBase.onRequestPermissionsResult(requestCode,permissions,grantResults);
        } else {
            WdLog.loge("onRequestPermissionsResult()--mBase can not be null");
        }
    }

    @Override
    public void jump2Market() {
        WdLog.loge("jump2Market--");
        if (mBase != null) {
            mBase.jump2Market();
        } else {
            WdLog.loge("jump2Market()--mBase can not be null");
        }
    }


    /**
     * These three mirror the activity callbacks of the same names; the facade forwards them in
     * whatever order the caller invokes them and keeps no record of which activity is current.
     */
    @Override
    public void onResume(Activity activity) {
        WdLog.loge("onResume--");
        if (mBase != null) {
            mBase.onResume(activity);
        } else {
            WdLog.loge("onResume()--mBase can not be null");
        }
    }

    @Override
    public void onPause(Activity activity) {
        WdLog.loge("onPause--");
        if (mBase != null) {
            mBase.onPause(activity);
        } else {
            WdLog.loge("onPause()--mBase can not be null");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        WdLog.loge("onDestroy--");
        if (mBase != null) {
            mBase.onDestroy(activity);
        } else {
            WdLog.loge("onDestroy()--mBase can not be null");
        }
    }

    /**
     * The Base's boolean is returned unchanged; before init the answer is false.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        if (mBase != null) {
            return mBase.onBackPressed(activity);
        }
        WdLog.loge("onBackPressed--mBase can not be null");
        return false;
    }

    @Override
    public void onQuitGame(Activity activity) {
        if (mBase != null) {
            mBase.onQuitGame(activity);
        } else {
            WdLog.loge("onQuitGame()--mBase can not be null");
        }
    }

    @Override
    public String getChannel() {
        // Starts as null and is replaced only by the Base's answer, so whatever the Base returns,
        // null included, reaches the caller unchanged.
        String channel = null;
        if (mBase != null) {
            channel = mBase.getChannel();
        } else {
            WdLog.loge("getChannel()--mBase can not be null");
        }
        return channel;
    }

    // Forces a Java crash to check that Bugly reports it
    public void testBugly(){
        // Does not look at mBase or depend on init; it only calls into the Bugly crash report
        // library.
        CrashReport.testJavaCrash();
    }

    /**
     * The payment listener is handed to the Base; before init it is dropped here and never called.
     */
    @Override
    public void initPay(WPayListener listener) {
        if (mBase != null) {
            mBase.initPay(listener);
        } else {
            WdLog.loge("initPay()--mBase can not be null");
        }
    }

    /**
     * price is passed as a String and productCode and extra as ints, all unchanged; nothing here
     * parses, checks or records them, and neither initPay nor pay logs on the forwarding path.
     */
    @Override
    public void pay(Activity activity,String price,String productName,int productCode,int extra) {
        if (mBase != null) {
            mBase.pay(activity,price,productName,productCode,extra);
        } else {
            WdLog.loge("pay()--mBase can not be null");
        }
    }

}
