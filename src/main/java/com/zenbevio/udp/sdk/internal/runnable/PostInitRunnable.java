/*
 * Sends the post-init request on a background thread, retrying after any exception with the waits
 * in Utils.RETRY_WAIT_TIME.
 */
package com.zenbevio.udp.sdk.internal.runnable;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.rest.PostInitRequest;
import com.zenbevio.udp.sdk.rest.UnityChannelRestClient;

public class PostInitRunnable implements Runnable {
    private PostInitRequest request;

    public PostInitRunnable(PostInitRequest request){
        this.request = request;
    }

    @Override
    public void run() {
        for (int i=0; i<Utils.RETRY_WAIT_TIME.length; i++) {
            try {
                // The first attempt runs immediately; later ones wait 3, 10, 60, 180 and 300
                // seconds, 553 seconds in all.
                Thread.sleep(Utils.RETRY_WAIT_TIME[i] * 1000);
                UnityChannelRestClient.getInstance().InitAttempt(request);
                Logger.logError("[PostInitRunnable]PostInit Succeed.");
                return;
            } catch (Exception e) {
                Logger.logError("[PostInitRunnable]Exception: " + e.getMessage());
            }
        }
        // Reached only when all six attempts have thrown; the caller is not told.
        Logger.logError("[PostInitRunnable]PostLoginInit Failed.");
    }
}
