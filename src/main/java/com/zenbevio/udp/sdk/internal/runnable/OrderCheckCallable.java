/*
 * Makes one order check with no retry, reporting as a Boolean whether the request completed
 * without throwing, so it can be run through an executor and its Future read.
 */
package com.zenbevio.udp.sdk.internal.runnable;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;
import com.zenbevio.udp.sdk.rest.UnityChannelRestClient;

import java.util.concurrent.Callable;

public class OrderCheckCallable implements Callable<Boolean> {
    private OrderCheckRequest request;
    public OrderCheckCallable(OrderCheckRequest request) {
        this.request = request;
    }

    @Override
    public Boolean call() {
        try {
            UnityChannelRestClient.getInstance().orderCheck(request);
            return true;
        } catch (Exception e) {
            // The failure is logged only at debug level and turned into false instead of being
            // rethrown.
            Logger.logDebug(e.getMessage());
            return false;
        }
    }
}
