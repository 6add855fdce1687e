/*
 * Test WdWrapper. initSDK marks the SDK ready and notifies the listener at once. Each factory
 * method builds a stub manager, attaches the given listener, calls initAD and returns the manager.
 * Native and full-screen variants reuse the banner, interstitial and reward stubs, and the
 * lifecycle and destroy hooks do nothing.
 */
package com.tendcloud.wd.ad.test;

import android.app.Activity;

import com.tendcloud.wd.ad.BannerWrapper;
import com.tendcloud.wd.ad.InterstitialWrapper;
import com.tendcloud.wd.ad.OnlyInterstitialWrapper;
import com.tendcloud.wd.ad.RewardWrapper;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.WdLog;

public  class TestWdWrapper extends WdWrapper{
	@Override
	public void onQuitGame(Activity activity) {
		// With no activity there is nothing to finish, so it only logs.
		if(activity!=null){
			activity.finish();
		}else{
			WdLog.loge("onQuitGame--activity对象为空");
		}
	}
	@Override
	public void initSDK() {//这个方法主要是初始化sdk,sdk初始化成功后回调 _Listener.onShowMsg(true, -1, "");
		WdLog.loge("TestWdWrapper--initSDK");
		// The flag is set before the callback, so a listener reacting to it sees the SDK as ready;
		// -1 is passed in place of an ad slot param.
		hasInitAdSDK = true;
		if(_Listener!=null) _Listener.onShowMsg(true, -1, "");
	}
	@Override
	public void showSplash() {//这里如果有需要可以实现成开屏显示的一些操作
		
	}
	@Override
	public InterstitialWrapper getInterstitialWrapper(Activity mActivity,
			String mAdid, String mOpenID, int limit, int param,
			WDListener listener) {
		// The listener is set before initAD, so any callback during initialisation already has a
		// target.
		InterstitialManager adWrapper=new InterstitialManager();
		adWrapper.setAdListener(listener);
		adWrapper.initAD();
		return adWrapper;
	}

	@Override
	public OnlyInterstitialWrapper getOnlyInterstitialWrapper(Activity activity,String mAdid,
			String mOpenID,int limit, int param) {
		// There is no listener parameter here, so callers attach one with setAdListener and
		// register placements with addOnlyOne.
		OnlyInterstitialWrapper adWrapper=new OnlyInterstitialManager();
		adWrapper.initAD();
		return adWrapper;
	}
	
	@Override
	public InterstitialWrapper getNativeInterstitialWrapper(
			Activity mActivity, String mAdid, String mOpenID, int limit,
			int param, WDListener listener) {
		InterstitialManager adWrapper=new InterstitialManager();//注意，这里需要使用那种类型的广告请继承那种类型的广告封装类
		adWrapper.setAdListener(listener);
		adWrapper.initAD();
		return adWrapper;
	}

	@Override
	public OnlyInterstitialWrapper getOnlyNativeInterstitialWrapper(
			Activity activity, String mAdid, String mOpenID, int limit,
			int param) {
		OnlyInterstitialWrapper adWrapper=new OnlyInterstitialManager();//注意，这里需要使用那种类型的广告请继承那种类型的广告封装类
		adWrapper.initAD();
		return adWrapper;
	}

	@Override
	public BannerWrapper getBannerWrapper(Activity activity, String mAdid,
			String mOpenID,int limit, int param, WDListener listener) {
		BannerManager adWrapper=new BannerManager();//注意，这里需要使用那种类型的广告请继承那种类型的广告封装类
		adWrapper.setAdListener(listener);
		adWrapper.initAD();
		return adWrapper;
	}

	@Override
	public BannerWrapper getNativeBannerWrapper(Activity activity, String mAdid,
			String mOpenID,int limit, int param, WDListener listener) {
		// Native banners reuse the plain banner stub.
		return getBannerWrapper(activity, mAdid, mOpenID, limit, param, listener);
	}

	@Override
	public RewardWrapper getFullScreenVideoWrapper(Activity activity, String mAdid,
			String mOpenID, int limit,int param, WDListener listener) {
		// Full-screen video is served by the rewarded-video stub.
		return getRewardWrapper(activity, mAdid, mOpenID, limit, param, listener);
	}

	@Override
	public RewardWrapper getRewardWrapper(Activity activity, String mAdid,
			String mOpenID, int limit,int param, WDListener listener) {
		RewardManager adWrapper=new RewardManager();//注意，这里需要使用那种类型的广告请继承那种类型的广告封装类
		adWrapper.setAdListener(listener);
		adWrapper.initAD();
		return adWrapper;
	}

	/**
	 * The destroy and lifecycle hooks from here down are empty in this test wrapper.
	 */
	@Override
	public void onBannerDestroy(Activity activity) {

	}

	@Override
	public void onInterstitialAdDestroy(Activity activity) {

	}

	@Override
	public void onInterstitialAd2Destroy(Activity activity) {

	}

	@Override
	public void onNativeInterstitialAdDestroy(Activity activity) {

	}

	@Override
	public void onNativeInterstitialAd2Destroy(Activity activity) {

	}

	@Override
	public void onRewardDestroy(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}



	@Override
	public void onDestroy(Activity activity) {

	}

}
