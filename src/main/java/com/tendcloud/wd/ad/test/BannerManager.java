/*
 * Empty banner stub whose load, close and destroy do nothing.
 */
package com.tendcloud.wd.ad.test;

import android.app.Activity;

import com.tendcloud.wd.ad.BannerWrapper;

public class BannerManager extends BannerWrapper {

	@Override
	public void initAD() {

	}

	@Override
	public void loadAd() {

	}

	@Override
	public void closeBanner() {

	}

	@Override
	public void destroyAd(Activity mActivity) {
		
	}

	/**
	 * The override is empty, so status messages never reach the banner listener.
	 */
	@Override
	public void showMsg(boolean canShow, String msg) {
		
		
	}

}
