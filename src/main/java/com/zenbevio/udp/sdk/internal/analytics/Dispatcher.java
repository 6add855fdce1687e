/*
 * Logs the event, then sends it on a new thread per event, so the caller never waits on the
 * network.
 */
package com.zenbevio.udp.sdk.internal.analytics;

import com.zenbevio.udp.sdk.common.Logger;

public class Dispatcher {
    public static void Send(IEvent cdpEvent) {
        Logger.logInfo(cdpEvent.GetEventName());
        Logger.logInfo(cdpEvent.GetParams());
        Thread thread = new Thread(new PostEventRunnable(cdpEvent));
        thread.start();
    }
}
