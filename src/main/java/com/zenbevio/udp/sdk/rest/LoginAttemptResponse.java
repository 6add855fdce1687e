/*
 * Holds the three string fields of a login-attempt reply: device info, a login receipt and a
 * client id. loginAttempt in the REST client names this class as the entity type and returns the
 * parsed instance.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

public class LoginAttemptResponse extends BaseModel {
    private String deviceInfo;
    private String loginReceipt;
    private String clientId;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getLoginReceipt() {
        return loginReceipt;
    }

    public void setLoginReceipt(String loginReceipt) {
        this.loginReceipt = loginReceipt;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
