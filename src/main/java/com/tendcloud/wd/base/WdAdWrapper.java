/*
 * Holds what one ad slot shares with its subclasses: a weak activity, the ids, a param and a fresh
 * AdBean that carries the limit, which isHide reads.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.listener.WDListener;

import java.lang.ref.WeakReference;

/**
 * 广告位封装基类
 */
public abstract class WdAdWrapper {
	/**
	 * Weak so a wrapper kept in a map does not keep a finished activity alive; get() may then
	 * return null.
	 */
	protected WeakReference<Activity> mActivity;
	protected String mAdId;
	protected String mOpenId;
	protected int mParam;
	protected AdBean mAdBean;
	/**
	 * Set once initTime has filled the ad bean.
	 */
	protected volatile boolean canShow;

	/**
	 * Replaces any earlier bean, so a repeated init drops every field set on the old one; a limit
	 * of 0 here makes isHide true at once.
	 */
	public void init(Activity mActivity, @NonNull String adId, String openId, int limit, int param) {
		this.mActivity = new WeakReference<>(mActivity);
		this.mAdId = adId;
		this.mOpenId = openId;
		this.mParam = param;
		this.mAdBean = new AdBean();
		mAdBean.setLimit(limit);
	}

	/**
	 * Without an ad bean the slot is never hidden.
	 */
	public boolean isHide() {
		return mAdBean != null && mAdBean.isHide();
	}

	public abstract void initAD();

	public abstract void loadAd();

	public abstract void destroyAd(Activity activity);

	public abstract void initTime();

	public abstract void setAdListener(WDListener listener);

	public abstract boolean showAd();

	public abstract void showMsg(boolean canShow, String msg);
}
