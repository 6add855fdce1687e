/*
 * Gives OnlyInterstitialWrapper empty initAD, loadAd and destroyAd bodies, so calling them on this
 * manager does nothing and keeps no state.
 */
package com.tendcloud.wd.ad.test;

import android.app.Activity;

import com.tendcloud.wd.ad.OnlyInterstitialWrapper;

public class OnlyInterstitialManager extends OnlyInterstitialWrapper {

	@Override
	public void initAD() {
		
	}

	@Override
	public void loadAd() {
		
	}

	@Override
	public void destroyAd(Activity activity) {
		
	}

	/**
	 * Empty, so this manager never fills the ad bean or sets canShow.
	 */
	@Override
	public void initTime() {
		
		
	}

}
