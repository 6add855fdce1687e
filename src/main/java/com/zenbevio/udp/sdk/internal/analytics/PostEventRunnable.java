/*
 * Sends one analytics event off the caller's thread, retrying on any exception with the waits in
 * Utils.RETRY_WAIT_TIME.
 */
package com.zenbevio.udp.sdk.internal.analytics;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.Utils;

class PostEventRunnable implements Runnable
{
    private IEvent event;
    public PostEventRunnable(IEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        for (int i = 0; i < Utils.RETRY_WAIT_TIME.length; i++) {
            try {
                // Waits 0, 3, 10, 60, 180 and then 300 seconds before successive attempts;
                // returning on the first success stops the loop.
                Thread.sleep(Utils.RETRY_WAIT_TIME[i] * 1000);
                AnalyticsRestClient.getInstance().SendEvent(event);
                Logger.logError("[CDP]" + "Succeeded.");
                return;
            } catch (Exception e) {
                Logger.logError("[CDP]" + "Exception: " + e.getMessage());
            }
        }
        Logger.logError("[CDP]" + "Failed.");
    }
}
