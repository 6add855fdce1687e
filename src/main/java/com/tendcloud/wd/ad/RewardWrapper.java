/*
 * Base for rewarded video ads, and also what is returned for full-screen video. It keeps a reward
 * listener, forwards show requests and status messages with the wrapper's param, and builds the ad
 * config on a background thread.
 */
package com.tendcloud.wd.ad;

import com.tendcloud.wd.base.WdAdWrapper;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

/**
 * 激励视频
 */
public abstract class RewardWrapper extends WdAdWrapper{
	protected WRewardListener mListener;

	@Override
	public void setAdListener(WDListener listener) {
		// A null or non-reward listener is only logged, leaving any prior one in place.
		if(listener instanceof WRewardListener){
			mListener = (WRewardListener) listener;
		}else{
			WdLog.loge("listener not instanceof WRewardListener");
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
		// canShow is set only after newAdBean has filled mAdBean on this thread.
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
