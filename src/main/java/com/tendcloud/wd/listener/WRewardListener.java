/*
 * Callbacks match WInterstitialAdListener one for one, so an adapter can report both kinds the
 * same way.
 */
package com.tendcloud.wd.listener;

/**
 * Reward and full-screen video listener.
 */
public interface WRewardListener extends WDListener {
    void onAdReady();

    void onAdClose();

    void onAdShow(int p);

    void onAdFailed(String msg);

    void onAdClick(boolean isReward, int p);
}
