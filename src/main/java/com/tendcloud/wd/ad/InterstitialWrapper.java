/*
 * Base for interstitial ads. It keeps an interstitial listener, reports show requests and status
 * messages with the wrapper's param, and fills the ad config in the background before allowing
 * shows.
 */
package com.tendcloud.wd.ad;

import com.tendcloud.wd.base.WdAdWrapper;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * 插屏
 */
public abstract class InterstitialWrapper extends WdAdWrapper{
	protected WInterstitialAdListener mListener;


	@Override
	public void setAdListener(WDListener listener) {
		// A null listener or another listener type is only logged, and the previous listener is
		// kept.
		if(listener instanceof WInterstitialAdListener){
			mListener = (WInterstitialAdListener) listener;
		}else{
			WdLog.loge("listener not instanceof WInterstitialAdListener");
		}
	}
	@Override
	public boolean showAd() {
		if(mListener!=null){
			mListener.onAdClick(true,mParam);
			return true;
		}
		return true;
	}


	@Override
	public void initTime() {
		// Runs the IP and version lookups on a new thread, and canShow turns true only once
		// mAdBean has been filled.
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
