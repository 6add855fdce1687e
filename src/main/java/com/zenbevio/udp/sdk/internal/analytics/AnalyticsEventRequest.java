/*
 * Write-only body of two strings with setters only; how it is turned into a request body is left
 * to BaseModel.
 */
package com.zenbevio.udp.sdk.internal.analytics;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Body of an analytics event: its name as type, its params as msg.
 */
public class AnalyticsEventRequest extends BaseModel {
    private String type;
    private String msg;

    public void setType(String type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
