/*
 * Callbacks of one interstitial slot; only show and click carry p, while ready, close and failure
 * do not.
 */
package com.tendcloud.wd.listener;

public interface WInterstitialAdListener extends WDListener {
    void onAdReady();

    void onAdClose();

    void onAdShow(int p);

    void onAdFailed(String msg);

    void onAdClick(boolean isReward, int p);
}
