/*
 * Empty rewarded-video stub whose hooks do nothing.
 */
package com.tendcloud.wd.ad.test;

import android.app.Activity;

import com.tendcloud.wd.ad.RewardWrapper;

public class RewardManager extends RewardWrapper {

	@Override
	public void initAD() {
		
		
	}


	@Override
	public void loadAd() {
		
		
	}

	@Override
	public void destroyAd(Activity mActivity) {
		
		
	}

	/**
	 * The override is empty, so no status message reaches the reward listener.
	 */
	@Override
	public void showMsg(boolean canShow, String msg) {
		
	}

}
