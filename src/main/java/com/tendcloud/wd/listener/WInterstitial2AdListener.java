/*
 * One listener serves every slot under an adId; comparing p with the id given to
 * initInterstitialAd2 tells the slots apart.
 */
package com.tendcloud.wd.listener;

/**
 * Listener of the segmented interstitial: every callback carries the id of the slot it is for.
 */
public interface WInterstitial2AdListener extends WDListener {
    void onAdReady(int p);

    void onAdClose(int p);

    void onAdShow(int p);

    void onAdFailed(int p, String msg);

    void onAdClick(boolean isReward, int p);
}
