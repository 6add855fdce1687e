/*
 * Base class for ad and analytics adapters on one platform. init keeps the Application and starts
 * crash reporting and TalkingData. initAdSDK then either asks for runtime permissions or goes
 * straight to sending statistics and calling the subclass's initSDK. Each ad kind has its own map
 * of wrappers: init methods fill a map once per key through an overridable factory, while the
 * show, hide-query and destroy methods find the wrapper by the same key and only log when it is
 * absent. The factories return null here, so an ad kind does nothing until a subclass overrides
 * its factory.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.bean.MobileData;
import com.tendcloud.wd.bean.OnlyOne;
import com.tendcloud.wd.grant.PermissionHelper;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.AppMarketUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply initSDK and the wrapper factories. Every lookup pairs containsKey with a null
 * check, so a key mapped to null counts as missing.
 */
public abstract class WdWrapper implements Base {

    //application对象
    protected WeakReference<Application> mContext;

    //acti对象
    protected WeakReference<Activity> mActivity;

    //支付回调
    protected WPayListener mWPayListener;

    protected MobileData mMobileData;

    //广告回调
    protected WDListener _Listener;

    //banner的广告对象,key固定为"0"，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mBMap = new HashMap<>();
    //interstitial的广告对象,key为小平台广告位id，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mIMap = new HashMap<>();
    //onlyoneinterstitial的广告对象,key为大平台广告位id，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mOMap = new HashMap<>();
    //Reward的广告对象,key为小平台广告位id，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mRMap = new HashMap<>();
    //FullScreenVideo的广告对象,key为小平台广告位id，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mFMap = new HashMap<>();

    //NativeBanner的广告对象,key固定为"0"，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mNBMap = new HashMap<>();
    //NativeInterstitial的广告对象,key为小平台广告位id，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mNIMap = new HashMap<>();
    //NativeOnlyInterstitial的广告对象,key为大平台广告位id，value为WdAdWrapper对象
    protected Map<String, WdAdWrapper> mNOIMap = new HashMap<>();

    //是否初始化过广告平台
    protected boolean hasInitAdSDK;

    //是否调用过init
    protected boolean hasInit;

    //bugly的渠道
    protected String mChannel;

    /**
     * Must run before initAdSDK and before anything that reads mContext. It sets the log flag,
     * keeps the Application weakly and marks hasInit, then starts Bugly before TalkingData.
     * mChannel is only known after this returns.
     */
    @Override
    public void init(Application context, boolean debug) {
        WdLog.debug = debug;
        // instanceof is false for null, so this single test also catches a null context. It only
        // logs, and the steps below still run with whatever was passed.
        if (!(context instanceof Application) || context == null) {
            WdLog.loge("WD_SDK必须在application中初始化");
        }
        mContext = new WeakReference<>(context);
        // hasInit is set before the two SDK starts, and each start catches its own exceptions, so
        // a failing Bugly or TalkingData setup still leaves hasInit true.
        hasInit = true;
        //初始化bugly
        initBugly();
        //    talkingdata初始化
        initTD();
    }

    /**
     * The listener is replaced on every call, while the activity is kept from the first live call.
     */
    @Override
    public void initAdSDK(Activity activity, boolean needCheckPermission, WDListener listener) {
        _Listener = listener;
        // The first Activity passed is kept until it is collected. Later calls keep that reference,
        // so the permission flow and the settings jump use the first activity while it lives.
        if (mActivity == null || mActivity.get() == null) {
            mActivity = new WeakReference<>(activity);
        }
        // With the check, postData and initSDK are not run here but in mPermission.onGranted.
        // Results reach PermissionsManager only when the host forwards them through
        // onRequestPermissionsResult. On denial neither step runs.
        if (needCheckPermission) {
//            检查动态权限
            getPermissions(mActivity.get());
        } else {
            // These are the same two steps as onGranted: statistics, guarded to one send, then the
            // subclass's platform setup.
            postData();
            initSDK();
        }
    }

    @Override
    public void initPay(WPayListener payListener) {
        // Only stored for subclasses; pay in this class just logs.
        mWPayListener = payListener;
    }

    /**
     * 初始化talkingdata
     */
    private void initTD() {
        // Reads two manifest meta-data values from the Application. The channel falls back to a
        // fixed default when empty, and TalkingData starts only when td_appid is present, with the
        // device id also used as the analytics account.
        try {
            String tdAppid = WdUtils.getMETA_Data(mContext.get(), "td_appid");
            mChannel = WdUtils.getMETA_Data(mContext.get(), "BUGLY_APP_CHANNEL");
            mChannel = TextUtils.isEmpty(mChannel) ? "白包" : mChannel;
            if (!TextUtils.isEmpty(tdAppid)) {
                TalkingDataGA.init(mContext.get(), tdAppid, mChannel);
                TDGAAccount.setAccount(TalkingDataGA.getDeviceId());
                WdLog.loge("talkingdata初始化成功");
            }
        } catch (Exception e) {
            // Any failure, including a collected context, is logged and swallowed so that init
            // carries on.
            WdLog.loge("initTD", e);
        }
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        // Bugly is started with the Application alone; the channel read in initTD is not passed to
        // it.
        try {
            CrashReport.initCrashReport(mContext.get());
            WdLog.loge("bugly初始化成功");
        } catch (Exception e) {
            WdLog.loge("initBugly", e);
        }
    }

    /**
     * One wrapper per numeric id. The id becomes the key, so a repeat call with id 3 finds key "3"
     * and keeps the first wrapper, dropping the new adId, openId and listener.
     */
    @Override
    public void initInterstitialAd(Activity activity, String adId, String openId, final int id, int limitId, WInterstitialAdListener listener) {
        WdLog.loge("initInterstitialAd() adId:" + adId + "-- openId:" + openId + "-- param:" + id);
        String adKey = "" + id;
        if (mIMap.containsKey(adKey) && mIMap.get(adKey) != null) {
            WdLog.loge("InterstitialWrapper_" + id + " 已经存在");
        } else {
            // The subclass factory picks the platform. The default returns null, so without an
            // override nothing is stored and later show calls for this id only log.
            InterstitialWrapper iw = getInterstitialWrapper(activity, adId, openId, id, limitId, listener);
            if (iw != null) {
                WdLog.loge("mIMap.size:" + mIMap.size());
                mIMap.put(adKey, iw);
            } else {
                WdLog.loge("getInterstitialWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Several ids share one wrapper keyed by adId. Calls with adId "A" and ids 1 then 2 create the
     * wrapper once and add two OnlyOne entries, each with its own limit. No listener is taken
     * here; initInterstitialAd2_Over attaches it.
     */
    @Override
    public void initInterstitialAd2(Activity activity, String adId, String openId, int id, int limitId) {
        WdLog.loge("initInterstitialAd2() adId:" + adId + "-- openId:" + openId + "-- param:" + id);
        if (mOMap.containsKey(adId) && mOMap.get(adId) != null) {
            // A failed cast or entry build is logged, and the stored wrapper is left as it was.
            try {
                AdBean data = new AdBean();
                data.setLimit(limitId);
                OnlyOne o = new OnlyOne(openId, id, data);
                ((OnlyInterstitialWrapper) mOMap.get(adId)).addOnlyOne(o);
            } catch (Exception e) {
                WdLog.loge("initInterstitialAd2()", e);
            }
        } else {
            // The factory also receives the first id and limit, but the OnlyOne for them is still
            // added explicitly below before the wrapper is stored.
            OnlyInterstitialWrapper interstitialWrapper = getOnlyInterstitialWrapper(activity, adId, openId, id, limitId);
            if (interstitialWrapper != null) {
                AdBean data = new AdBean();
                data.setLimit(limitId);
                OnlyOne o = new OnlyOne(openId, id, data);
                interstitialWrapper.addOnlyOne(o);
                mOMap.put(adId, interstitialWrapper);
            } else {
                WdLog.loge("getOnlyInterstitialWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Call after the initInterstitialAd2 calls for this adId. It sets the listener, then runs
     * initAD and initTime in that order. Called before any initInterstitialAd2, it only logs
     * because no wrapper exists yet.
     */
    @Override
    public void initInterstitialAd2_Over(String adId, WInterstitial2AdListener listener) {
        if (mOMap.containsKey(adId) && mOMap.get(adId) != null) {
            OnlyInterstitialWrapper iw = (OnlyInterstitialWrapper) mOMap.get(adId);
            iw.setAdListener(listener);
            iw.initAD();
            iw.initTime();
        } else {
            WdLog.loge("initInterstitialAd2_Over--" + adId + " 不存在或被回收了");
        }
    }


    /**
     * Native twin of initInterstitialAd, using mNIMap and getNativeInterstitialWrapper. Native ids
     * are keyed apart from the regular map, so id 3 can exist in both.
     */
    @Override
    public void initNativeInterstitialAd(Activity activity, String adId, String openId, int id, int limitId, WInterstitialAdListener listener) {
        WdLog.loge("原生initNativeInterstitialAd() adId:" + adId + "-- openId:" + openId + "-- param:" + id);
        String adKey = "" + id;
        if (mNIMap.containsKey(adKey) && mNIMap.get(adKey) != null) {
            WdLog.loge("原生InterstitialWrapper_" + id + " 已经存在");
        } else {
            InterstitialWrapper iw = getNativeInterstitialWrapper(activity, adId, openId, id, limitId, listener);
            if (iw != null) {
                WdLog.loge("mNIMap.size:" + mNIMap.size());
                mNIMap.put(adKey, iw);
            } else {
                WdLog.loge("原生getNativeInterstitialWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Native twin of initInterstitialAd2, grouping ids under adId in mNOIMap. Follow it with
     * initNativeInterstitialAd2_Over to attach the listener and start loading.
     */
    @Override
    public void initNativeInterstitialAd2(Activity activity, String adId, String openId, int id, int limitId) {
        WdLog.loge("原生initNativeInterstitialAd2() adId:" + adId + "-- openId:" + openId + "-- param:" + id);
        if (mNOIMap.containsKey(adId) && mNOIMap.get(adId) != null) {
            try {
                AdBean data = new AdBean();
                data.setLimit(limitId);
                OnlyOne o = new OnlyOne(openId, id, data);
                ((OnlyInterstitialWrapper) mNOIMap.get(adId)).addOnlyOne(o);
            } catch (Exception e) {
                WdLog.loge("原生initNativeInterstitialAd2()", e);
            }
        } else {
            OnlyInterstitialWrapper interstitialWrapper = getOnlyNativeInterstitialWrapper(activity, adId, openId, id, limitId);
            if (interstitialWrapper != null) {
                AdBean data = new AdBean();
                data.setLimit(limitId);
                OnlyOne o = new OnlyOne(openId, id, data);
                interstitialWrapper.addOnlyOne(o);
                mNOIMap.put(adId, interstitialWrapper);
            } else {
                WdLog.loge("原生getOnlyNativeInterstitialWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Works only after initNativeInterstitialAd2 has stored a wrapper for adId; otherwise it logs.
     */
    @Override
    public void initNativeInterstitialAd2_Over(String adId, WInterstitial2AdListener listener) {
        if (mNOIMap.containsKey(adId) && mNOIMap.get(adId) != null) {
            OnlyInterstitialWrapper iw = (OnlyInterstitialWrapper) mNOIMap.get(adId);
            iw.setAdListener(listener);
            iw.initAD();
            iw.initTime();
        } else {
            WdLog.loge("原生initNativeInterstitialAd2_Over--" + adId + " 不存在或被回收了");
        }
    }

    /**
     * Only one banner exists, under the fixed key "0". While one is stored, a second call with
     * another adId or gravity is ignored.
     */
    @Override
    public void initBanner(Activity activity, String adId, String openId, int gravityValue, int limitId, WBannerListener listener) {
        WdLog.loge("initBanner() adId:" + adId + "-- openId:" + openId + "-- gravity:" + gravityValue);
        if (mBMap.containsKey("0") && mBMap.get("0") != null) {
            WdLog.loge("BannerWrapper 已经存在");
        } else {
            BannerWrapper bw = getBannerWrapper(activity, adId, openId, gravityValue, limitId, listener);
            if (bw != null) {
                mBMap.put("0", bw);
            } else {
                WdLog.loge("getBannerWrapper 返回的对象为空");
            }
        }
    }

    /**
     * The native banner has its own map, so it can exist alongside the regular banner. It is
     * likewise limited to one, under key "0".
     */
    @Override
    public void initNativeBanner(Activity activity, String adId, String openId, int gravityValue, int limitId, WBannerListener listener) {
        WdLog.loge("initNativeBanner() adId:" + adId + "-- openId:" + openId + "-- gravity:" + gravityValue);
        if (mNBMap.containsKey("0") && mNBMap.get("0") != null) {
            WdLog.loge("原生 BannerWrapper 已经存在");
        } else {
            BannerWrapper bw = getNativeBannerWrapper(activity, adId, openId, gravityValue, limitId, listener);
            if (bw != null) {
                mNBMap.put("0", bw);
            } else {
                WdLog.loge("getNativeBannerWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Keyed by the numeric id like interstitials; a duplicate id keeps the first wrapper and its
     * listener.
     */
    @Override
    public void initReward(Activity activity, String adId, String openId, int id, int limitId, WRewardListener listener) {
        WdLog.loge("initReward() adId:" + adId + "-- openId:" + openId + "-- param:" + id);
        String adKey = "" + id;
        if (mRMap.containsKey(adKey) && mRMap.get(adKey) != null) {
            WdLog.loge("RewardWrapper_" + id + " 已经存在");
        } else {
            RewardWrapper iw = getRewardWrapper(activity, adId, openId, id, limitId, listener);
            if (iw != null) {
                mRMap.put(adKey, iw);
            } else {
                WdLog.loge("getRewardWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Full-screen video reuses RewardWrapper and the reward listener type but lives in mFMap, so
     * its ids do not clash with reward ids.
     */
    @Override
    public void initFullScreenVideo(Activity activity, String adId, String openId, int id, int limitId, WRewardListener listener) {
        WdLog.loge("initFullScreenVideo() adId:" + adId + "-- openId:" + openId + "-- param:" + id);
        String adKey = "" + id;
        if (mFMap.containsKey(adKey) && mFMap.get(adKey) != null) {
            WdLog.loge("全屏视频RewardWrapper_" + id + " 已经存在");
        } else {
            RewardWrapper iw = getFullScreenVideoWrapper(activity, adId, openId, id, limitId, listener);
            if (iw != null) {
                mFMap.put(adKey, iw);
            } else {
                WdLog.loge("getFullScreenVideoWrapper 返回的对象为空");
            }
        }
    }

    /**
     * Looks up the same string form of id used at init. An id never initialized, or whose factory
     * returned null, only logs.
     */
    @Override
    public void showInterstitialAd(int id) {
        String adKey = "" + id;
        WdLog.loge("mIMap.size:" + mIMap.size());
        if (mIMap.containsKey(adKey) && mIMap.get(adKey) != null) {
            mIMap.get(adKey).showAd();
        } else {
            WdLog.loge("showInterstitialAd--" + id + " 不存在或被回收了");
        }
    }

    /**
     * The wrapper is found by adId, not by the per-entry ids, and gravityId is passed through
     * unchanged.
     */
    @Override
    public void showInterstitialAd2(String adId, int gravityId) {
        if (mOMap.containsKey(adId) && mOMap.get(adId) != null) {
            ((OnlyInterstitialWrapper) mOMap.get(adId)).showAd(gravityId);
        } else {
            WdLog.loge("showInterstitialAd2--" + adId + " 不存在或被回收了");
        }
    }


    /**
     * Native counterpart of showInterstitialAd over mNIMap.
     */
    @Override
    public void showNativeInterstitialAd(int id) {
        String adKey = "" + id;
        WdLog.loge("mNIMap.size:" + mNIMap.size());
        if (mNIMap.containsKey(adKey) && mNIMap.get(adKey) != null) {
            mNIMap.get(adKey).showAd();
        } else {
            WdLog.loge("showNativeInterstitialAd--" + id + " 不存在或被回收了");
        }
    }

    /**
     * Native counterpart of showInterstitialAd2, looked up in mNOIMap by adId.
     */
    @Override
    public void showNativeInterstitialAd2(String adId, int gravityId) {
        if (mNOIMap.containsKey(adId) && mNOIMap.get(adId) != null) {
            ((OnlyInterstitialWrapper) mNOIMap.get(adId)).showAd(gravityId);
        } else {
            WdLog.loge("showNativeInterstitialAd2--" + adId + " 不存在或被回收了");
        }
    }

    /**
     * Showing again calls showAd on the same stored wrapper rather than creating a new one.
     */
    @Override
    public void showBanner() {
        if (mBMap.containsKey("0") && mBMap.get("0") != null) {
            mBMap.get("0").showAd();
        } else {
            WdLog.loge("showBanner()--BannerWrapper 不存在或被回收了");
        }
    }

    /**
     * The cast relies on initBanner being the only place in this class that fills mBMap, and it
     * stores BannerWrapper objects.
     */
    @Override
    public void closeBanner() {
        if (mBMap.containsKey("0") && mBMap.get("0") != null) {
            ((BannerWrapper) mBMap.get("0")).closeBanner();
        } else {
            WdLog.loge("closeBanner()--BannerWrapper 不存在或被回收了");
        }
    }

    /**
     * Same as showBanner, but for the native banner map.
     */
    @Override
    public void showNativeBanner() {
        if (mNBMap.containsKey("0") && mNBMap.get("0") != null) {
            mNBMap.get("0").showAd();
        } else {
            WdLog.loge("showNativeBanner()--BannerWrapper 不存在或被回收了");
        }
    }

    /**
     * Same as closeBanner, over mNBMap, which only initNativeBanner fills in this class.
     */
    @Override
    public void closeNativeBanner() {
        if (mNBMap.containsKey("0") && mNBMap.get("0") != null) {
            ((BannerWrapper) mNBMap.get("0")).closeBanner();
        } else {
            WdLog.loge("closeNativeBanner()--BannerWrapper 不存在或被回收了");
        }
    }

    /**
     * A missing id only logs; the caller gets no failure callback from here.
     */
    @Override
    public void showReward(int id) {
        String adKey = "" + id;
        if (mRMap.containsKey(adKey) && mRMap.get(adKey) != null) {
            mRMap.get(adKey).showAd();
        } else {
            WdLog.loge("RewardWrapper--" + id + " 不存在或被回收了");
        }
    }

    @Override
    public void showFullScreenVideo(int id) {
        String adKey = "" + id;
        if (mFMap.containsKey(adKey) && mFMap.get(adKey) != null) {
            mFMap.get(adKey).showAd();
        } else {
            WdLog.loge("全屏视频RewardWrapper--" + id + " 不存在或被回收了");
        }
    }

    /**
     * Requests whatever getPermissionsArrays returns, so a subclass changes the list by overriding
     * that method. Results come back to mPermission.
     */
    protected void getPermissions(Activity activity) {
        try {
            WdLog.loge("TestWdWrapper--getPermissions");
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, getPermissionsArrays(), mPermission);
        } catch (Exception e) {
            WdLog.loge("getPermissions", e);
        }
    }

    /**
     * Created with the instance and shared by all requests. It reads outer fields, so _Listener
     * and mActivity must be set first, which initAdSDK does before asking.
     */
    protected PermissionsResultAction mPermission = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            WdLog.loge("WdWrapper--onGranted");
            // Granting runs the same two steps as the unchecked path; postData's guard keeps
            // statistics to one send.
            postData();
            initSDK();
        }

        @Override
        public void onDenied(String permission) {
            // Everything sits in one try because mActivity.get() can return null once the activity
            // is collected. Such a failure is logged and the remaining steps are skipped.
            try {
                WdLog.loge("WdWrapper--onDenied:" + permission);
                if (_Listener != null) {
                    // The listener is told first, with false, code -1 and the refused permission,
                    // before the activity is left.
                    _Listener.onShowMsg(false, -1, permission);
                }
                Toast.makeText(mActivity.get(), "应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

                // Opens this app's system detail page from a package URI so the user can grant the
                // permission there. finish then closes the current activity, and initSDK does not
                // run on this path.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.get().getPackageName()));
                mActivity.get().startActivity(intent);

                mActivity.get().finish();
            } catch (Exception e) {
                WdLog.loge("getPermissions", e);
            }
        }
    };

    /**
     * 初始化广告平台
     */
    public abstract void initSDK();

    /**
     * 获取动态权限，返回需要的权限
     *
     * @return String[] 返回需要的权限
     */
    @Override
    public String[] getPermissionsArrays() {
        // Subclasses override this to change what getPermissions requests.
        return PermissionHelper.main;
    }

    @Override
    public String getChannel() {
        // Null until init has run initTD, then the manifest channel or the fixed default.
        return mChannel;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The host activity must call this from its own permission-result callback. In this class
        // it is the only route by which results reach mPermission.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Returns false both when the wrapper reports not hidden and when no wrapper exists for id, so
     * only the log line tells the two cases apart.
     */
    @Override
    public boolean isInterstitialAdHide(int id) {
        String adKey = "" + id;
        if (mIMap.containsKey(adKey) && mIMap.get(adKey) != null) {
            return mIMap.get(adKey).isHide();
        }
        WdLog.loge("isInterstitialAdHide()--InterstitialWrapper-" + id + " 不存在或被回收了");
        return false;
    }

    /**
     * The wrapper is found by adId and then asked about one id inside it; an unknown adId gives
     * false.
     */
    @Override
    public boolean isInterstitialAdHide2(String adId, int id) {
        if (mOMap.containsKey(adId) && mOMap.get(adId) != null) {
            return ((OnlyInterstitialWrapper) mOMap.get(adId)).isHide(id);
        }
        WdLog.loge("isInterstitialAdHide2()--OnlyInterstitialWrapper-" + id + " 不存在或被回收了");
        return false;
    }


    /**
     * Same as isInterstitialAdHide, over the native map; a missing id also gives false.
     */
    @Override
    public boolean isNativeInterstitialAdHide(int id) {
        String adKey = "" + id;
        if (mNIMap.containsKey(adKey) && mNIMap.get(adKey) != null) {
            return mNIMap.get(adKey).isHide();
        }
        WdLog.loge("isNativeInterstitialAdHide()--InterstitialWrapper-" + id + " 不存在或被回收了");
        return false;
    }

    /**
     * Same as isInterstitialAdHide2, over mNOIMap.
     */
    @Override
    public boolean isNativeInterstitialAdHide2(String adId, int id) {
        if (mNOIMap.containsKey(adId) && mNOIMap.get(adId) != null) {
            return ((OnlyInterstitialWrapper) mNOIMap.get(adId)).isHide(id);
        }
        WdLog.loge("isNativeInterstitialAdHide2()--OnlyInterstitialWrapper-" + id + " 不存在或被回收了");
        return false;
    }

    /**
     * A missing reward id reads as not hidden, returning false.
     */
    @Override
    public boolean isRewardHide(int id) {
        String adKey = "" + id;
        if (mRMap.containsKey(adKey) && mRMap.get(adKey) != null) {
            return mRMap.get(adKey).isHide();
        }
        WdLog.loge("isRewardHide()--RewardWrapper-" + id + " 不存在或被回收了");
        return false;
    }

    /**
     * A missing full-screen id reads as not hidden, returning false.
     */
    @Override
    public boolean isFullScreenVideoHide(int id) {
        String adKey = "" + id;
        if (mFMap.containsKey(adKey) && mFMap.get(adKey) != null) {
            return mFMap.get(adKey).isHide();
        }
        WdLog.loge("isFullScreenVideoHide()--RewardWrapper-" + id + " 不存在或被回收了");
        return false;
    }

    /**
     * Relies on init having stored the Application, whose package name identifies the app in the
     * market; the empty third argument is passed as is.
     */
    @Override
    public void jump2Market() {
        AppMarketUtils.toMarket(mContext.get(), mContext.get().getPackageName(), "");
    }

    /**
     * The default only logs; subclasses for platforms with billing override it.
     */
    @Override
    public void pay(Activity activity, String orderId, String payCode, int money, int index) {
        WdLog.loge("pay method has not been override or doesn't support this platform");
    }

    /**
     * The default only logs; a subclass overrides it where the platform has a splash.
     */
    @Override
    public void showSplash() {
        WdLog.loge("showSplash method has not been override or doesn't support this platform");
    }

    /**
     * Nothing in this class assigns hasInitAdSDK, so it reads false unless a subclass sets the
     * field.
     */
    @Override
    public boolean hasInitAdSDK() {
        return hasInitAdSDK;
    }

    @Override
    public boolean hasInit() {
        return hasInit;
    }

    /**
     * The default returns false, leaving the back press to the host.
     */
    @Override
    public boolean onBackPressed(Activity act) {
        return false;
    }

    /**
     * Set once and never reset, so statistics are sent at most once per wrapper instance.
     */
    private boolean mStartPost = false;

    /**
     * Called from both initAdSDK and onGranted; the flag turns any later call into a no-op. The
     * upload runs on a new thread so init and the permission callback return at once.
     */
    public void postData() {
        if (!mStartPost) {
            WdLog.loge("----postData");
            mStartPost = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The context is read inside the thread; if the weak reference is empty by
                    // then, null is passed.
                    WdUtils.statistical(mContext.get());
                }
            }).start();
        }
    }

    /**
     * Each destroy method passes one map with the activity to WdUtils.onClean. Exceptions are
     * logged, so one failing cleanup does not stop the host's other destroy calls.
     */
    @Override
    public void onBannerDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mBMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mBMap", e);
        }
    }

    /**
     * Cleans mIMap only; grouped interstitials in mOMap need onInterstitialAd2Destroy.
     */
    @Override
    public void onInterstitialAdDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mIMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mIMap", e);
        }
    }

    /**
     * Cleans the adId-keyed grouped interstitials.
     */
    @Override
    public void onInterstitialAd2Destroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mOMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mOMap", e);
        }
    }

    /**
     * Cleans reward wrappers only; full-screen video has its own destroy method.
     */
    @Override
    public void onRewardDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mRMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mRMap", e);
        }
    }

    /**
     * Cleans mFMap, kept separate from rewards.
     */
    @Override
    public void onFullScreenVideoDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mFMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mFMap", e);
        }
    }

    /**
     * Cleans the native banner map, which is separate from mBMap.
     */
    @Override
    public void onNativeBannerDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mNBMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mNBMap", e);
        }
    }

    /**
     * Cleans native interstitials keyed by id.
     */
    @Override
    public void onNativeInterstitialAdDestroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mNIMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mNIMap", e);
        }
    }

    /**
     * Cleans native grouped interstitials keyed by adId.
     */
    @Override
    public void onNativeInterstitialAd2Destroy(Activity activity) {
        try {
            WdUtils.onClean(activity, mNOIMap);
        } catch (Exception e) {
            WdLog.loge("onDestroy--Clean mNOIMap", e);
        }
    }

    /**
     * 获取 BannerWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public BannerWrapper getBannerWrapper(Activity activity, String adId, String openId, int gravityValue, int limitId, WDListener listener) {
        // Override to enable banners; a non-null result is stored under "0" by initBanner. The
        // banner listener arrives here typed as WDListener.
        return null;
    }

    /**
     * 获取 全屏视频RewardWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public RewardWrapper getFullScreenVideoWrapper(Activity app, String adId, String openId, int id, int limitId, WDListener listener) {
        // Override to enable full-screen video; initFullScreenVideo stores the result in mFMap
        // under the id's string.
        return null;
    }

    /**
     * 获取 InterstitialWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public InterstitialWrapper getInterstitialWrapper(Activity context, String adId, String openId, int id, int limitId, WDListener
            listener) {
        // Override to enable interstitials; initInterstitialAd stores the result under the id's
        // string.
        return null;
    }

    /**
     * 获取 原生BannerWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public BannerWrapper getNativeBannerWrapper(Activity activity, String adId, String openId, int gravityValue, int limitId, WDListener listener) {
        // Override to enable the native banner, stored under "0" in mNBMap.
        return null;
    }

    /**
     * 原生获取 InterstitialWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public InterstitialWrapper getNativeInterstitialWrapper(Activity context, String adId, String openId, int id, int limitId, WDListener
            listener) {
        // Override to enable native interstitials, stored in mNIMap by id.
        return null;
    }

    /**
     * 获取 OnlyInterstitialWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity, String adId, String openId, int id, int limitId) {
        // Override for grouped interstitials. initInterstitialAd2 adds the first OnlyOne itself,
        // so the factory need not.
        return null;
    }

    /**
     * 获取 原生OnlyInterstitialWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public OnlyInterstitialWrapper getOnlyNativeInterstitialWrapper(Activity activity, String adId, String openId, int id, int limitId) {
        // Native version of the grouped factory, with results kept in mNOIMap by adId.
        return null;
    }

    /**
     * 获取 RewardWrapper 实例
     *
     * @return 默认返回null，由子类重写
     */
    public RewardWrapper getRewardWrapper(Activity activity, String adId, String openId, int id, int limitId, WDListener listener) {
        // Override to enable rewards; initReward stores the result in mRMap by id.
        return null;
    }
}
