/*
 * Hosts an Egret native game in an Android activity and bridges calls from the game script to the
 * ad, payment, market and toast features handled by WdManager. onCreate reads engine settings from
 * manifest meta-data, registers all the named external interfaces, then initializes the engine
 * with the configured URL and shows its root layout. Each registered callback parses a
 * dash-separated string from the script and calls a public E-method, and most E-methods forward to
 * WdManager on the UI thread. Results go back through callExternalInterface under names such as
 * onAdReady, onAdClose or paySuccess, so the script must define functions with those names.
 * Lifecycle events are passed to WdManager, and destroying the activity ends the process.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WPayListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class EWD extends Activity {

	/**
	 * Engine wrapper created in onCreate; every interface registration and every listener reports
	 * back through it, and protected access lets a subclass register its own interfaces on it.
	 */
	protected EgretNativeAndroid mNativeandroid;
	/**
	 * Refers to this, captured in onCreate; the manager calls and the toast below use it instead
	 * of the Activity arguments passed to them.
	 */
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		// The wrapper is created before the GL check, so this field is already set when onCreate
		// returns early below.
		mNativeandroid = new EgretNativeAndroid(this);
		// Without OpenGL ES 2.0 only a toast is shown and the method returns, so no config,
		// interfaces or content view are set.
		if (!mNativeandroid.checkGlEsVersion()) {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
					Toast.LENGTH_LONG).show();
			return;
		}

		// TextUtils.equals is null-safe, so a missing key reads as false; only the exact lowercase
		// string "true" turns FPS display on.
		if (TextUtils.equals(WdUtils.getMETA_Data(getApplicationContext(), "egret_show_fps"), "true")) {
			mNativeandroid.config.showFPS = true;
		} else {
			mNativeandroid.config.showFPS = false;
		}

		String fpsLogTime = WdUtils.getMETA_Data(getApplicationContext(), "egret_fps_log_time");
		// The meta-data value must parse as a decimal integer. parseInt throws
		// NumberFormatException on a missing or non-numeric value, and nothing here catches it, so
		// onCreate would stop with that exception.
		mNativeandroid.config.fpsLogTime = Integer.parseInt(fpsLogTime);

		// Same exact-"true" rule as showFPS; any other value or a missing key leaves native
		// rendering enabled.
		if (TextUtils.equals(WdUtils.getMETA_Data(getApplicationContext(), "egret_disable_native_render"), "true")) {
			mNativeandroid.config.disableNativeRender = true;
		} else {
			mNativeandroid.config.disableNativeRender = false;
		}

		// Cache clearing likewise needs the literal "true"; an absent key or any other value keeps
		// it false.
		if (TextUtils.equals(WdUtils.getMETA_Data(getApplicationContext(), "egret_clear_cache"), "true")) {
			mNativeandroid.config.clearCache = true;
		} else {
			mNativeandroid.config.clearCache = false;
		}

		String loadingTimeout = WdUtils.getMETA_Data(getApplicationContext(), "egret_loading_timeout");
		// Same parse rule as fpsLogTime: the key must hold an integer string.
		mNativeandroid.config.loadingTimeout = Integer.parseInt(loadingTimeout);

		// All base interfaces are registered first, then the subclass hook runs, and both happen
		// before initialize loads the game URL.
		setExternalInterfaces();
		setChannelExternalInterfaces();

		String args = WdUtils.getMETA_Data(getApplicationContext(), "egret_url");

		// An empty or missing URL only shows a toast; unlike a failed initialize it does not
		// return, so the root layout is still set as content although initialize was never called.
		if (TextUtils.isEmpty(args)) {
			Toast.makeText(this, "'egret_url' must be configured correctly", Toast.LENGTH_LONG).show();
		} else if (!mNativeandroid.initialize(args)) {
			Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
			return;
		}
		setContentView(mNativeandroid.getRootFrameLayout());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager hears about the resume before the engine resumes; onPause keeps the same
		// order, manager first, then engine.
		EResume(this);
		mNativeandroid.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EPause(this);
		mNativeandroid.pause();
	}

	@Override
	protected void onDestroy() {
		// The manager is notified before super.onDestroy, and System.exit(0) then ends the whole
		// process, so nothing else in the app runs after the activity is destroyed.
		EDestroy(this);
		super.onDestroy();
		System.exit(0);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key does not finish the activity by
		// itself; the request goes to EQuitGame, which leaves quitting to the manager.
		EQuitGame(this);
	}

	/**
	 * Registers ten groups of names in a fixed order; each setExternalInterface call binds one
	 * script-side function name to a Java callback.
	 */
	private void setExternalInterfaces() {
		setBannerInterface();
		setInterstitialInterface();
		setRewardInterface();
		setFullVideoInterface();
		setNativeBannerInterface();
		setNativeInterstitialInterface();
		setOtherInterface();
		setPayInterface();
		setSplashInterface();
		setAppMarketInterface();
	}

	/**
	 * Banner interfaces. EInitBanner expects "adId-openId-gravity", while show and close ignore
	 * their argument.
	 */
	private void setBannerInterface() {
		mNativeandroid.setExternalInterface("EInitBanner", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				WdLog.loge("EInitBanner--callback--s:" + s);
				// An empty string is rejected here before splitting; the other init callbacks rely
				// on the length check, because "".split("-") yields a single empty element.
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("EInitBanner 参数不能为空");
					return;
				}
				// String.split drops trailing empty parts, so "a-b-" gives two parts and is
				// rejected, and an adId or openId containing a dash gives more than three.
				// Example: "ad1-op1-80" becomes adId "ad1", openId "op1" and gravity 80.
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitBanner 参数错误，请检查");
					return;
				}
				// The gravity part must be an integer or parseInt throws. The limit argument is
				// always -1 when the call comes from the script bridge.
				EInitBanner(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		mNativeandroid.setExternalInterface("EShowBanner", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				EShowBanner();
			}
		});

		mNativeandroid.setExternalInterface("ECloseBanner", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				ECloseBanner();
			}
		});
	}

	/**
	 * Interstitials come in two variants. The first takes its listener at init time. The second,
	 * with suffix 2, initializes without a listener and attaches one per adId through
	 * initInterstitialAd2_Over.
	 */
	private void setInterstitialInterface() {
		mNativeandroid.setExternalInterface("EInitInterstitialAd", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				// An empty argument splits into one element and fails the length check, so no
				// separate empty test is needed. Example: "ad1-op1-2" initializes with param 2,
				// which the listener later echoes back to the script.
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitInterstitialAd 参数错误，请检查");
					return;
				}
				EInitInterstitialAd(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		mNativeandroid.setExternalInterface("EShowInterstitialAd", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("EShowInterstitialAd 参数错误，请检查");
					return;
				}
				// The string must be a plain integer such as "2"; it is passed to the manager as
				// the param of the interstitial to show.
				EShowInterstitialAd(Integer.parseInt(s));
			}
		});

		// A query whose answer is not returned to the script directly; instead the script function
		// hideInterstitialAdBtn is called with "true" or "false". This path does not switch to the
		// UI thread.
		mNativeandroid.setExternalInterface("isInterstitialAdHide", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("isInterstitialAdHide 参数错误，请检查");
					return;
				}
				final int p = Integer.parseInt(s);
				mNativeandroid.callExternalInterface("hideInterstitialAdBtn", String.valueOf(isInterstitialAdHide(p)));
			}
		});

		mNativeandroid.setExternalInterface("EInitInterstitialAd2", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitInterstitialAd2 参数错误，请检查");
					return;
				}
				EInitInterstitialAd2(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		// The whole argument string is the adId and is not split; it attaches the listener for the
		// interstitial 2 created under that adId.
		mNativeandroid.setExternalInterface("initInterstitialAd2_Over", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("initInterstitialAd2_Over 参数错误，请检查");
					return;
				}
				initInterstitialAd2_Over(s);
			}
		});

		mNativeandroid.setExternalInterface("EShowInterstitialAd2", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				// Expects "adId-param"; for example, "ad1-3" shows adId "ad1" with param 3.
				String[] split = s.split("-");
				if (split.length != 2) {
					WdLog.loge("EShowInterstitialAd2 参数错误，请检查");
					return;
				}

				EShowInterstitialAd2(split[0], Integer.parseInt(split[1]));
			}
		});

		mNativeandroid.setExternalInterface("isInterstitialAdHide2", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				// Same "adId-param" format as EShowInterstitialAd2; the boolean answer goes back
				// through hideInterstitialAdBtn2.
				String[] split = s.split("-");
				if (split.length != 2) {
					WdLog.loge("isInterstitialAdHide2 参数错误，请检查");
					return;
				}

				mNativeandroid.callExternalInterface("hideInterstitialAdBtn2", String.valueOf(isInterstitialAdHide2(split[0], Integer.parseInt(split[1]))));
			}
		});
	}

	/**
	 * Rewarded video follows the same init, show and hide-query pattern as the first interstitial
	 * variant, and the query answer is sent to hideRewardAdBtn.
	 */
	private void setRewardInterface() {
		mNativeandroid.setExternalInterface("EInitReward", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitReward 参数错误，请检查");
					return;
				}
				EInitReward(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		mNativeandroid.setExternalInterface("EShowReward", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("EShowReward 参数错误，请检查");
					return;
				}
				EShowReward(Integer.parseInt(s));
			}
		});

		mNativeandroid.setExternalInterface("isRewardHide", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("isRewardHide 参数错误，请检查");
					return;
				}
				final int p = Integer.parseInt(s);
				mNativeandroid.callExternalInterface("hideRewardAdBtn", String.valueOf(isRewardHide(p)));
			}
		});
	}

	/**
	 * Full-screen video interfaces mirror the rewarded ones; the hide query reports through
	 * hideFullScreenAdBtn.
	 */
	private void setFullVideoInterface() {
		mNativeandroid.setExternalInterface("EInitFullScreenVideo", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitFullScreenVideo 参数错误，请检查");
					return;
				}
				EInitFullScreenVideo(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		mNativeandroid.setExternalInterface("EShowFullScreenVideo", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("EShowFullScreenVideo 参数错误，请检查");
					return;
				}

				EShowFullScreenVideo(Integer.parseInt(s));
			}
		});

		mNativeandroid.setExternalInterface("isFullScreenHide", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("isFullScreenHide 参数错误，请检查");
					return;
				}

				// The parameter is parsed inline, so a non-integer string throws inside the
				// callback before any reply is sent.
				mNativeandroid.callExternalInterface("hideFullScreenAdBtn", String.valueOf(isFullScreenHide(Integer.parseInt(s))));
			}
		});
	}

	/**
	 * Native banners use the same "adId-openId-gravity" format as the plain banner and the same
	 * show and close calls that take no arguments.
	 */
	private void setNativeBannerInterface() {
		mNativeandroid.setExternalInterface("EInitNativeBanner", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitNativeBanner 参数错误，请检查");
					return;
				}
				EInitNativeBanner(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		mNativeandroid.setExternalInterface("EShowNativeBanner", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				EShowNativeBanner();
			}
		});

		mNativeandroid.setExternalInterface("ECloseNativeBanner", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				ECloseNativeBanner();
			}
		});
	}

	/**
	 * Native interstitials copy both interstitial variants and answer hide queries through
	 * hideNativeInterstitialAdBtn and hideNativeInterstitialAdBtn2.
	 */
	private void setNativeInterstitialInterface() {
		mNativeandroid.setExternalInterface("EInitNativeInterstitialAd", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitNativeInterstitialAd 参数错误，请检查");
					return;
				}
				EInitNativeInterstitialAd(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		mNativeandroid.setExternalInterface("EShowNativeInterstitialAd", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("EShowNativeInterstitialAd 参数错误，请检查");
					return;
				}
				EShowNativeInterstitialAd(Integer.parseInt(s));
			}
		});

		mNativeandroid.setExternalInterface("isNativeInterstitialAdHide", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("isNativeInterstitialAdHide 参数错误，请检查");
					return;
				}
				final int p = Integer.parseInt(s);
				mNativeandroid.callExternalInterface("hideNativeInterstitialAdBtn", String.valueOf(isNativeInterstitialAdHide(p)));
			}
		});

		mNativeandroid.setExternalInterface("EInitNativeInterstitialAd2", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 3) {
					WdLog.loge("EInitNativeInterstitialAd2 参数错误，请检查");
					return;
				}
				EInitNativeInterstitialAd2(EWD.this, split[0], split[1], Integer.parseInt(split[2]), -1);
			}
		});

		// The whole string is the adId; it pairs a listener with the native interstitial 2 created
		// by EInitNativeInterstitialAd2.
		mNativeandroid.setExternalInterface("initNativeInterstitialAd2_Over", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				if (TextUtils.isEmpty(s)) {
					WdLog.loge("initNativeInterstitialAd2_Over 参数错误，请检查");
					return;
				}
				initNativeInterstitialAd2_Over(s);
			}
		});

		mNativeandroid.setExternalInterface("EShowNativeInterstitialAd2", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 2) {
					WdLog.loge("EShowNativeInterstitialAd2 参数错误，请检查");
					return;
				}
				EShowNativeInterstitialAd2(split[0], Integer.parseInt(split[1]));
			}
		});

		mNativeandroid.setExternalInterface("isNativeInterstitialAdHide2", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				String[] split = s.split("-");
				if (split.length != 2) {
					WdLog.loge("isNativeInterstitialAdHide2 参数错误，请检查");
					return;
				}

				mNativeandroid.callExternalInterface("hideNativeInterstitialAdBtn2", String.valueOf(isNativeInterstitialAdHide2(split[0], Integer.parseInt(split[1]))));
			}
		});
	}

	/**
	 * Miscellaneous interfaces: EQuitGame and EShowToast act on request, and EChannel answers by
	 * calling the script function channel with the string returned by WdManager.
	 */
	private void setOtherInterface() {
		mNativeandroid.setExternalInterface("EQuitGame", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				EQuitGame(mActivity);
			}
		});

		mNativeandroid.setExternalInterface("EShowToast", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				// The argument is shown unchanged as the toast text.
				EShowToast(s);
			}
		});

		mNativeandroid.setExternalInterface("EChannel", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				// The incoming argument is ignored, and the reply is a separate call into the
				// script rather than a return value.
				mNativeandroid.callExternalInterface("channel", EChannel());
			}
		});
	}

	/**
	 * Payment interfaces: EInitPay registers the result listener and EPay starts a purchase.
	 */
	private void setPayInterface() {
		mNativeandroid.setExternalInterface("EInitPay", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				EInitPay();
			}
		});

		mNativeandroid.setExternalInterface("EPay", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				// Expects "productName-productDesc-amount-param"; for example, "Gems-Pack-600-1"
				// gives amount 600 and param 1. A dash inside the name or description changes the
				// part count, and the call is rejected.
				String[] split = s.split("-");
				if (split.length != 4) {
					WdLog.loge("EPay 参数错误，请检查");
					return;
				}
				EPay(mActivity, split[0], split[1], Integer.parseInt(split[2]), Integer.parseInt(split[3]));
			}
		});
	}

	/**
	 * The splash and market interfaces ignore their argument and call straight through.
	 */
	private void setSplashInterface() {
		mNativeandroid.setExternalInterface("EShowSplashAd", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				EShowSplashAd();
			}
		});
	}

	private void setAppMarketInterface() {
		mNativeandroid.setExternalInterface("EJump2Market", new INativePlayer.INativeInterface() {
			@Override
			public void callback(String s) {
				EJump2Market();
			}
		});
	}

	/// 开屏广告接口
	public void EShowSplashAd() {
		WdLog.loge("EShowSplashAd");
		// runOnUiThread runs the block at once when the caller is already on the UI thread and
		// queues it there otherwise, so the manager call happens on the UI thread whichever thread
		// called this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showSplash();
			}
		});
	}

	/// banner广告接口
	public void EInitBanner(final Activity activity, final String adId, final String openId, final int gravity, final int limit) {
		// The activity argument is not used; the manager gets mActivity. Every listener event goes
		// to the script under a generic name, and only onShowMsg carries data.
		WdLog.loge("EInitBanner--adId:" + adId + "--gravity:" + gravity);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initBanner(mActivity, adId, openId, gravity, limit, new WBannerListener() {
					@Override
					public void onAdReady() {
						WdLog.loge("EInitBanner--onAdReady:");
						// Banner events carry an empty payload, so the script cannot tell which
						// banner they came from; the interstitial and video listeners send a param
						// instead.
						mNativeandroid.callExternalInterface("onAdReady", "");
					}

					@Override
					public void onAdClose() {
						WdLog.loge("EInitBanner--onAdClose:");
						mNativeandroid.callExternalInterface("onAdClose", "");
					}

					@Override
					public void onAdShow() {
						WdLog.loge("EInitBanner--onAdShow:");
						mNativeandroid.callExternalInterface("onAdShow", "");
					}

					@Override
					public void onAdFailed(String s) {
						WdLog.loge("EInitBanner--onAdFailed:" + s);
						// The failure message s is only logged; the script receives an empty
						// string.
						mNativeandroid.callExternalInterface("onAdFailed", "");
					}

					@Override
					public void onAdClick(boolean hasClick) {
						WdLog.loge("EInitBanner--onAdClick--hasClick:" + hasClick);
						mNativeandroid.callExternalInterface("onAdClick", "");
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("EInitBanner--onShowMsg- showSuccess:" + showSuccess + "- msg:" + msg);
						// The payload joins param and message with an underscore; for example,
						// param 3 and msg "ok" give "3_ok".
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}

	/// 显示banner广告
	public void EShowBanner() {
		WdLog.loge("EShowBanner");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the banner prepared by EInitBanner; nothing here checks that init has run.
				WdManager.$().showBanner();
			}
		});
	}

	/// 关闭banner广告
	public void ECloseBanner() {
		WdLog.loge("ECloseBanner");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().closeBanner();
			}
		});
	}

	/// 初始化插屏广告
	public void EInitInterstitialAd(final Activity activity, final String adId, final String openId, final int param, final int limit) {
		WdLog.loge("EInitInterstitialAd");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener captures param from this init call, so onAdReady and onAdClose
				// report the init param, while onAdShow and onAdClick report the p the manager
				// passes.
				WdManager.$().initInterstitialAd(mActivity, adId, openId, param,  limit, new WInterstitialAdListener() {
					@Override
					public void onAdReady() {
						WdLog.loge("EInitInterstitialAd--onAdReady:" + param);
						mNativeandroid.callExternalInterface("onAdReady", "" + param);
					}

					@Override
					public void onAdClose() {
						WdLog.loge("EInitInterstitialAd--onAdClose:" + param);
						mNativeandroid.callExternalInterface("onAdClose", "" + param);
					}

					@Override
					public void onAdShow(int p) {
						WdLog.loge("EInitInterstitialAd--onAdShow- p:" + p);
						mNativeandroid.callExternalInterface("onAdShow", "" + p);
					}

					@Override
					public void onAdFailed(String s) {
						WdLog.loge("EInitInterstitialAd--p:" + param + "--onAdFailed:" + s);
						// On failure the script receives the raw message s rather than the param.
						mNativeandroid.callExternalInterface("onAdFailed", s);
					}

					@Override
					public void onAdClick(boolean hasClick, int p) {
						WdLog.loge("EInitInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
						mNativeandroid.callExternalInterface("onAdClick", "" + p);
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("EInitInterstitialAd--onShowMsg- showSuccess:" + showSuccess + "- param:" + param + "- msg:" + msg);
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}


	/// 显示插屏广告
	public void EShowInterstitialAd(final int param) {
		WdLog.loge("EShowInterstitialAd--param:" + param);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showInterstitialAd(param);
			}
		});
	}

	/// 插屏广告的按钮是否隐藏
	public boolean isInterstitialAdHide(final int param) {
		WdLog.loge("isInterstitialAdHide--param:" + param);
		// Runs on the calling thread and returns the manager's answer directly.
		return WdManager.$().isInterstitialAdHide(param);
	}

	/// 初始化插屏2广告
	public void EInitInterstitialAd2(final Activity activity, final String adId, final String openId, final int param, final int limit) {
		WdLog.loge("EInitInterstitialAd2");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No listener is passed here; this ad's events reach the script only through a
				// listener that initInterstitialAd2_Over attaches for the same adId.
				WdManager.$().initInterstitialAd2(mActivity, adId, openId, param, limit);
			}
		});
	}

	public void initInterstitialAd2_Over(final String adId) {
		WdLog.loge("initInterstitialAd2_Over--adId:" + adId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each event reports the param the manager supplies at event time, not one
				// captured at init; failures send the message s.
				WdManager.$().initInterstitialAd2_Over(adId, new WInterstitial2AdListener() {
					@Override
					public void onAdReady(int param) {
						WdLog.loge("initInterstitialAd2_Over--onAdReady:p" + param);
						mNativeandroid.callExternalInterface("onAdReady", "" + param);
					}

					@Override
					public void onAdClose(int param) {
						WdLog.loge("initInterstitialAd2_Over--onAdClose:p" + param);
						mNativeandroid.callExternalInterface("onAdClose", "" + param);
					}

					@Override
					public void onAdShow(int param) {
						WdLog.loge("initInterstitialAd2_Over--onAdShow:" + param);
						mNativeandroid.callExternalInterface("onAdShow", "" + param);
					}

					@Override
					public void onAdFailed(int param, String s) {
						WdLog.loge("initInterstitialAd2_Over-- p:" + param + "-- onAdFailed:" + s);
						mNativeandroid.callExternalInterface("onAdFailed", s);
					}

					@Override
					public void onAdClick(boolean hasClick, int param) {
						WdLog.loge("initInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + param);
						mNativeandroid.callExternalInterface("onAdClick", "" + param);
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("initInterstitialAd2_Over--onShowMsg- showSuccess:" + showSuccess + "- param:" + param + "- msg:" + msg);
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}


	/// 显示插屏2广告
	public void EShowInterstitialAd2(final String adId, final int param) {
		WdLog.loge("EShowInterstitialAd2");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// adId selects the ad set up by EInitInterstitialAd2, and param is passed through
				// unchanged.
				WdManager.$().showInterstitialAd2(adId, param);
			}
		});
	}

	/// 插屏广告2的按钮是否隐藏
	public boolean isInterstitialAdHide2(String adId, final int param) {
		WdLog.loge("isInterstitialAdHide2--param:" + param);
		return WdManager.$().isInterstitialAdHide2(adId, param);
	}


	/// 激励视频接口
	public void EInitReward(final Activity activity, final String adId, final String openId, final int param, int limit) {
		// limit is not declared final but is never reassigned, which lets the Runnable capture it.
		WdLog.loge("EInitReward--adId:" + adId + "--openId:" + openId + "--param:" + param);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initReward(mActivity, adId, openId, param, limit, new WRewardListener() {
					@Override
					public void onAdReady() {
						WdLog.loge("EInitReward--onAdReady:" + param);
						mNativeandroid.callExternalInterface("onAdReady", "" + param);
					}

					@Override
					public void onAdClose() {
						WdLog.loge("EInitReward--onAdClose:" + param);
						mNativeandroid.callExternalInterface("onAdClose", "" + param);
					}

					@Override
					public void onAdShow(int p) {
						WdLog.loge("EInitReward--onAdShow:" + param);
						// The log shows the init param, while the script receives the p from the
						// event; the two can differ.
						mNativeandroid.callExternalInterface("onAdShow", "" + p);
					}

					@Override
					public void onAdFailed(String s) {
						WdLog.loge("EInitReward--onAdFailed-- p:" + param + "-- onAdFailed:" + s);
						// The failure message itself, not the param, is what the script receives.
						mNativeandroid.callExternalInterface("onAdFailed", s);
					}

					@Override
					public void onAdClick(boolean hasClick, int p) {
						WdLog.loge("EInitReward--onAdClick- hasClick:" + hasClick + "- p:" + p);
						mNativeandroid.callExternalInterface("onAdClick", "" + p);
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("EInitReward--onShowMsg- showSuccess:" + showSuccess + "- param:" + param + "- msg:" + msg);
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}

	/// 显示激励视频广告
	public void EShowReward(final int param) {
		WdLog.loge("EShowReward--param:" + param);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showReward(param);
			}
		});
	}

	/// 激励视频广告的按钮是否隐藏
	public boolean isRewardHide(final int param) {
		WdLog.loge("isRewardHide--param:" + param);
		// Synchronous, like the other hide queries; the answer comes straight from the manager.
		return WdManager.$().isRewardHide(param);
	}


	/// 全屏视频接口
	public void EInitFullScreenVideo(final Activity activity, final String adId, final String openId, final int param, int limit) {
		WdLog.loge("EInitFullScreenVideo--adId:" + adId + "--openId:" + openId + "--param:" + param);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Full-screen video reuses WRewardListener, so its events reach the script under
				// the same names and payload rules as rewarded video.
				WdManager.$().initFullScreenVideo(mActivity, adId, openId, param, limit, new WRewardListener() {
					@Override
					public void onAdReady() {
						WdLog.loge("EInitFullScreenVideo--onAdReady:" + param);
						mNativeandroid.callExternalInterface("onAdReady", "" + param);
					}

					@Override
					public void onAdClose() {
						WdLog.loge("EInitFullScreenVideo--onAdClose:" + param);
						mNativeandroid.callExternalInterface("onAdClose", "" + param);
					}

					@Override
					public void onAdShow(int p) {
						WdLog.loge("EInitFullScreenVideo--onAdShow:" + param);
						// As in EInitReward, the log uses the init param while the script gets the
						// event's p.
						mNativeandroid.callExternalInterface("onAdShow", "" + p);
					}

					@Override
					public void onAdFailed(String s) {
						WdLog.loge("EInitFullScreenVideo--onAdFailed-- p:" + param + "-- onAdFailed:" + s);
						mNativeandroid.callExternalInterface("onAdFailed", s);
					}

					@Override
					public void onAdClick(boolean hasClick, int p) {
						WdLog.loge("EInitFullScreenVideo--onAdClick- hasClick:" + hasClick + "- p:" + p);
						mNativeandroid.callExternalInterface("onAdClick", "" + p);
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("EInitFullScreenVideo--onShowMsg- showSuccess:" + showSuccess + "- param:" + param + "- msg:" + msg);
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}

	/// 显示全屏广告
	public void EShowFullScreenVideo(final int param) {
		WdLog.loge("EShowFullScreenVideo--param:" + param);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showFullScreenVideo(param);
			}
		});
	}

	/// 是否隐藏全屏按钮
	public boolean isFullScreenHide(final int param) {
		WdLog.loge("isFullScreenHide--param:" + param);
		return WdManager.$().isFullScreenVideoHide(param);
	}


	/// 原生banner接口
	public void EInitNativeBanner(final Activity activity, final String adId, final String openId, final int gravity, final int limit) {
		WdLog.loge("EInitNativeBanner--adId:" + adId + "--gravity:" + gravity);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initNativeBanner(mActivity, adId, openId, gravity, limit, new WBannerListener() {
					@Override
					public void onAdReady() {
						WdLog.loge("EInitNativeBanner--onAdReady:");
						mNativeandroid.callExternalInterface("onAdReady", "");
					}

					@Override
					public void onAdClose() {
						WdLog.loge("EInitNativeBanner--onAdClose:");
						mNativeandroid.callExternalInterface("onAdClose", "");
					}

					@Override
					public void onAdShow() {
						WdLog.loge("EInitNativeBanner--onAdShow:");
						mNativeandroid.callExternalInterface("onAdShow", "");
					}

					@Override
					public void onAdFailed(String s) {
						WdLog.loge("EInitNativeBanner--onAdFailed:" + s);
						// Unlike the plain banner, a native banner failure passes the message s on
						// to the script.
						mNativeandroid.callExternalInterface("onAdFailed", s);
					}

					@Override
					public void onAdClick(boolean hasClick) {
						WdLog.loge("EInitNativeBanner--onAdClick--hasClick:" + hasClick);
						mNativeandroid.callExternalInterface("onAdClick", "");
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("EInitNativeBanner--onShowMsg- showSuccess:" + showSuccess + "- msg:" + msg);
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}

	/// 显示原生banner广告
	public void EShowNativeBanner() {
		WdLog.loge("EShowNativeBanner");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showNativeBanner();
			}
		});
	}

	/// 关闭原生banner广告
	public void ECloseNativeBanner() {
		WdLog.loge("ECloseNativeBanner");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().closeNativeBanner();
			}
		});
	}


	/// 初始化原生插屏广告
	public void EInitNativeInterstitialAd(final Activity activity, final String adId, final String openId, final int param, final int limit) {
		WdLog.loge("EInitNativeInterstitialAd");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same capture rule as EInitInterstitialAd: ready and close report the init param,
				// while show and click report the manager's p.
				WdManager.$().initNativeInterstitialAd(mActivity, adId, openId, param, limit, new WInterstitialAdListener() {
					@Override
					public void onAdReady() {
						WdLog.loge("EInitNativeInterstitialAd--onAdReady:" + param);
						mNativeandroid.callExternalInterface("onAdReady", "" + param);
					}

					@Override
					public void onAdClose() {
						WdLog.loge("EInitNativeInterstitialAd--onAdClose:" + param);
						mNativeandroid.callExternalInterface("onAdClose", "" + param);
					}

					@Override
					public void onAdShow(int p) {
						WdLog.loge("EInitNativeInterstitialAd--onAdShow- p:" + p);
						mNativeandroid.callExternalInterface("onAdShow", "" + p);
					}

					@Override
					public void onAdFailed(String s) {
						WdLog.loge("EInitNativeInterstitialAd--onAdFailed:" + s);
						mNativeandroid.callExternalInterface("onAdFailed", s);
					}

					@Override
					public void onAdClick(boolean hasClick, int p) {
						WdLog.loge("EInitNativeInterstitialAd--onAdClick- hasClick:" + hasClick + "- p:" + p);
						mNativeandroid.callExternalInterface("onAdClick", "" + p);
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("EInitNativeInterstitialAd--onShowMsg");
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}

	/// 显示原生插屏广告
	public void EShowNativeInterstitialAd(final int param) {
		WdLog.loge("EShowNativeInterstitialAd");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().showNativeInterstitialAd(param);
			}
		});
	}

	/// 原生插屏广告的按钮是否隐藏
	public boolean isNativeInterstitialAdHide(final int param) {
		WdLog.loge("isNativeInterstitialAdHide");
		return WdManager.$().isNativeInterstitialAdHide(param);
	}

	/// 初始化原生插屏2广告
	public void EInitNativeInterstitialAd2(final Activity activity, final String adId, final String openId, final int param, final int limit) {
		WdLog.loge("EInitNativeInterstitialAd2");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// As with EInitInterstitialAd2, no listener is given here;
				// initNativeInterstitialAd2_Over supplies one per adId.
				WdManager.$().initNativeInterstitialAd2(mActivity, adId, openId, param, limit);
			}
		});
	}

	public void initNativeInterstitialAd2_Over(final String adId) {
		WdLog.loge("initNativeInterstitialAd2_Over--adId:" + adId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().initNativeInterstitialAd2_Over(adId, new WInterstitial2AdListener() {
					@Override
					public void onAdReady(int param) {
						WdLog.loge("initNativeInterstitialAd2_Over--onAdReady:p" + param);
						mNativeandroid.callExternalInterface("onAdReady", "" + param);
					}

					@Override
					public void onAdClose(int param) {
						WdLog.loge("initNativeInterstitialAd2_Over--onAdClose:p" + param);
						mNativeandroid.callExternalInterface("onAdClose", "" + param);
					}

					@Override
					public void onAdShow(int param) {
						WdLog.loge("initNativeInterstitialAd2_Over--onAdShow:" + param);
						mNativeandroid.callExternalInterface("onAdShow", "" + param);
					}

					@Override
					public void onAdFailed(int param, String s) {
						WdLog.loge("initNativeInterstitialAd2_Over-- p:" + param + "-- onAdFailed:" + s);
						// This failure path sends the param as a string, not the message s that
						// initInterstitialAd2_Over sends.
						mNativeandroid.callExternalInterface("onAdFailed", "" + param);
					}

					@Override
					public void onAdClick(boolean hasClick, int param) {
						WdLog.loge("initNativeInterstitialAd2_Over--onAdClick- hasClick:" + hasClick + "- p" + param);
						mNativeandroid.callExternalInterface("onAdClick", "" + param);
					}

					@Override
					public void onShowMsg(boolean showSuccess, int param, String msg) {
						WdLog.loge("initNativeInterstitialAd2_Over--onShowMsg- showSuccess:" + showSuccess + "- param:" + param + "- msg:" + msg);
						mNativeandroid.callExternalInterface("onShowMsg", param + "_" + msg);
					}
				});
			}
		});
	}

	/// 显示原生插屏广告2
	public void EShowNativeInterstitialAd2(final String adId, final int param) {
		WdLog.loge("EShowNativeInterstitialAd2");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// adId and param go to the manager unchanged.
				WdManager.$().showNativeInterstitialAd2(adId, param);
			}
		});
	}

	/// 原生插屏广告2的按钮是否隐藏
	public boolean isNativeInterstitialAdHide2(String adId, final int param) {
		WdLog.loge("isNativeInterstitialAdHide2");
		return WdManager.$().isNativeInterstitialAdHide2(adId, param);
	}

	/**
	 * Takes no input and only asks the manager, on the UI thread, to open the market.
	 */
	public void EJump2Market() {
		WdLog.loge("EJump2Market");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().jump2Market();
			}
		});
	}

	/**
	 * 在onResume()中调用
	 */
	public void EResume(final Activity mActivity) {
		WdLog.loge("EResume");
		// Called directly rather than posted, so the manager handles the resume before onResume
		// goes on to resume the engine.
		WdManager.$().onResume(mActivity);
	}

	/**
	 * 在onPause()中调用
	 */
	public void EPause(final Activity mActivity) {
		WdLog.loge("EPause");
		WdManager.$().onPause(mActivity);
	}

	/**
	 * 在onDestroy()中调用
	 */
	public void EDestroy(final Activity mActivity) {
		WdLog.loge("EDestroy");
		// Also synchronous; it completes before super.onDestroy and the process exit in onDestroy.
		WdManager.$().onDestroy(mActivity);
	}

	public boolean EBackPressed(final Activity mActivity) {
		WdLog.loge("EBackPressed");
		// Returns the manager's boolean unchanged, on the calling thread.
		return WdManager.$().onBackPressed(mActivity);
	}

	/**
	 * 调用游戏退出接口
	 */
	public void EQuitGame(final Activity activity) {
		WdLog.loge("EQuitGame");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The activity argument is not used; mActivity is passed to the manager.
				WdManager.$().onQuitGame(mActivity);
			}
		});
	}

	/**
	 * Empty hook that onCreate calls after the base interfaces and before initialize; a subclass
	 * overrides it to register channel-specific names on mNativeandroid.
	 */
	protected void setChannelExternalInterfaces() {

	}

	/// 显示Toast
	public void EShowToast(final String msg) {
		WdLog.loge("EShowToast");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The toast uses mActivity as its context and shows for the short duration.
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/// 获取渠道号
	public String EChannel() {
		WdLog.loge("EChannel");
		// Returned synchronously; the EChannel interface forwards this string to the script.
		return WdManager.$().getChannel();
	}


	/// 测试bugly
	public void testBugly() {
		// Posts the manager call to the UI thread like the other E-methods and takes no input.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WdManager.$().testBugly();
			}
		});
	}


	/// 初始化支付
	public void EInitPay() {
		WdLog.loge("EInitPay");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One listener serves every later payment. Each result reaches the script as
				// "param:" followed by the number, for example "param:1", while the result or
				// error text is only logged.
				WdManager.$().initPay(new WPayListener() {
					@Override
					public void paySuccess(int param, String result) {
						WdLog.loge("EInitPay---paySuccess:" + param + ", result:" + result);
						mNativeandroid.callExternalInterface("paySuccess", "param:" + param);
					}

					@Override
					public void payCancel(int param, String result) {
						WdLog.loge("EInitPay---payCancel---param:" + param + ", result:" + result);
						mNativeandroid.callExternalInterface("payCancel", "param:" + param);
					}

					@Override
					public void payFailed(int param, String error) {
						WdLog.loge("EInitPay---payFailed---param:" + param + ", error:" + error);
						mNativeandroid.callExternalInterface("payFailed", "param:" + param);
					}
				});
			}
		});
	}

	/// 调用支付接口
	public void EPay(Activity activity, String productName, String productDesc, int amount, int param) {
		WdLog.loge("EPay");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// activity, productName and productDesc are never reassigned, so the Runnable can
				// capture them; amount and param go to the manager unchanged.
				WdManager.$().pay(activity, productName, productDesc, amount, param);
			}
		});
	}

}
