/*
 * Lazily created singleton REST client whose base URL is fixed in its constructor. SendEvent wraps
 * an event's name and params in an AnalyticsEventRequest and POSTs it as JSON to a relative path.
 * The result of execute is passed to checkErrorAndThrow, and PostEventRunnable treats any thrown
 * exception as a failed attempt.
 */
package com.zenbevio.udp.sdk.internal.analytics;

import com.zenbevio.udp.sdk.common.rest.HttpMethod;
import com.zenbevio.udp.sdk.common.rest.RestClient;

public class AnalyticsRestClient extends RestClient {
    private static AnalyticsRestClient analyticsInstance = null;
    private static String CONNECT_URL = "https://distribute.dashboard.zenbevio.com";

    private AnalyticsRestClient() {
        this.baseUrl = CONNECT_URL;
    }

    /**
     * Synchronized, so concurrent background threads all get the same instance.
     */
    public static synchronized AnalyticsRestClient getInstance() {
        if (analyticsInstance == null) {
            analyticsInstance = new AnalyticsRestClient();
        }

        return analyticsInstance;
    }

    public void SendEvent(IEvent event) {
        AnalyticsEventRequest request = new AnalyticsEventRequest();
        request.setType(event.GetEventName());
        request.setMsg(event.GetParams());

        String apiUrl = "udp/api/cdp/event";
        checkErrorAndThrow(execute(HttpMethod.POST, apiUrl, request, null, null, AnalyticsEventRequest.class, "application/json; charset=UTF-8"));
    }
}
