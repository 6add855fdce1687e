/*
 * Sends the login attempt request on a background thread, retrying with the waits in
 * Utils.RETRY_WAIT_TIME until the call returns a non-null result.
 */
package com.zenbevio.udp.sdk.internal.runnable;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.rest.LoginAttemptRequest;
import com.zenbevio.udp.sdk.rest.UnityChannelRestClient;

public class PostLoginRunnable implements Runnable {
    LoginAttemptRequest request;

    public PostLoginRunnable(LoginAttemptRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        for (int i = 0; i < Utils.RETRY_WAIT_TIME.length; i++) {
            try {
                Thread.sleep(Utils.RETRY_WAIT_TIME[i] * 1000);
                // A null result counts as failure as well: the loop moves on to the next wait
                // without logging an exception.
                if (UnityChannelRestClient.getInstance().loginAttempt(request) != null) {
                    Logger.logError("[PostLoginRunnable]Octopus LoginAttempt Succeed.");
                    return;
                }
            } catch (Exception e) {
                Logger.logError("[PostLoginRunnable]Exception: " + e.getMessage());
            }
        }
        // Reached after six attempts that each threw or returned null.
        Logger.logError("[PostLoginRunnable]Octopus LoginAttempt Failed.");
    }
}
