/*
 * Empty interstitial stub that keeps the inherited showMsg, so status messages still reach the
 * listener.
 */
package com.tendcloud.wd.ad.test;

import android.app.Activity;

import com.tendcloud.wd.ad.InterstitialWrapper;

public class InterstitialManager extends InterstitialWrapper {

	@Override
	public void initAD() {
		
	}

	@Override
	public void loadAd() {
		
	}

	@Override
	public void destroyAd(Activity activity) {
		
	}

}
