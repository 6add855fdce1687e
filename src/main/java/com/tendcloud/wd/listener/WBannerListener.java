/*
 * Banner callbacks; unlike the interstitial listeners, onAdShow and onAdClick here carry no slot
 * id.
 */
package com.tendcloud.wd.listener;

public interface WBannerListener extends WDListener {
    void onAdReady();

    void onAdClose();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdClick(boolean hasClick);
}
