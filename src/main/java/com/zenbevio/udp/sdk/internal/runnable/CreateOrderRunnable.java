/*
 * Posts one order creation request on a background thread, retrying after any exception with the
 * waits in Utils.RETRY_WAIT_TIME.
 */
package com.zenbevio.udp.sdk.internal.runnable;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.rest.OrderAttempt;
import com.zenbevio.udp.sdk.rest.UnityChannelRestClient;

public class CreateOrderRunnable implements Runnable {
    OrderAttempt request;

    public CreateOrderRunnable(OrderAttempt request) {
        this.request = request;
    }

    @Override
    public void run() {
        for (int i = 0; i < Utils.RETRY_WAIT_TIME.length; i++) {
            try {
                // The first attempt runs at once; later attempts wait 3, 10, 60, 180 and 300
                // seconds.
                Thread.sleep(Utils.RETRY_WAIT_TIME[i] * 1000);
                UnityChannelRestClient.getInstance().createOrder(request);
                Logger.logInfo("[CreateOrderRunnable]Octopus Create Order Succeed.");
                return;
            } catch (Exception e) {
                Logger.logError("[CreateOrderRunnable]Exception: " + e.getMessage());
            }
        }
        // Reached only after all six attempts have thrown; no result or error is passed back to
        // the caller.
        Logger.logError("[CreateOrderRunnable]Octopus Create Order Failed.");
    }
}
