/*
 * Base for banner ads. It holds a banner listener and a screen gravity, reports show requests and
 * status messages to that listener, and builds the ad config on a background thread. Subclasses
 * supply loading and closeBanner.
 */
package com.tendcloud.wd.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.tendcloud.wd.base.WdAdWrapper;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * 横幅广告基类
 */
public abstract class BannerWrapper extends WdAdWrapper{
	/**
	 * Defaults to bottom-centre. Gravity flags combine by bitwise OR, and the gravity argument of
	 * the six-argument init replaces this value.
	 */
	protected int mGravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
	protected WBannerListener mListener;
	
	public void init(Activity mActivity,@NonNull String adId,String openId,int limit,int param,int gravity){
		super.init(mActivity, adId, openId, limit, param);
		this.mGravity=gravity;
	}
	@Override
	public void setAdListener(WDListener listener) {
		// A null or wrongly typed listener fails this check, so it is only logged and any earlier
		// listener stays in place.
		if(listener instanceof WBannerListener){
			mListener = (WBannerListener) listener;
		}else{
			WdLog.loge("listener not instanceof WBannerListener");
		}
	}
	@Override
	public boolean showAd() {
		if(mListener!=null){
			// The banner callback takes no param argument, and true is returned whether or not a
			// listener is set.
			mListener.onAdClick(true);
			return true;
		}
		return true;
	}
	public abstract void closeBanner();


	@Override
	public void initTime() {
		// The IP and version-code lookups run off the calling thread, and canShow is set only
		// after newAdBean has filled mAdBean.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String ip=WdUtils.getIp();
				int vercode=WdUtils.getVersionCode(mActivity.get());
				WdUtils.newAdBean(mAdBean, mOpenId, vercode, ip);
				canShow=true;
			}
		}).start();
		
	}
	
	@Override
	public void showMsg(boolean canShow, String msg) {
		if(mListener!=null){
			mListener.onShowMsg(canShow, mParam, msg);
		}
	}
	
}
