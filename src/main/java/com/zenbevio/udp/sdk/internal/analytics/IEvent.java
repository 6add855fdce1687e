/*
 * Contract for analytics events: a type name and a params string, both sent by
 * AnalyticsRestClient.SendEvent.
 */
package com.zenbevio.udp.sdk.internal.analytics;

public interface IEvent {
    public String GetEventName();
    public String GetParams();
}
