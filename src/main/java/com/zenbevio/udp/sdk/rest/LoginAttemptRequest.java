/*
 * Write-only body of four strings for the login-attempt call; deviceInfo holds text such as
 * DeviceInfo.getDeviceInfoJsonString returns, so the device JSON travels as a string, not as a
 * nested object.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Body of the login-attempts call.
 */
public class LoginAttemptRequest extends BaseModel {
    private String clientId;
    private String clientSecret;
    private String deviceInfo;
    private String loginReceipt;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLoginReceipt(String loginReceipt) {
        this.loginReceipt = loginReceipt;
    }
}
