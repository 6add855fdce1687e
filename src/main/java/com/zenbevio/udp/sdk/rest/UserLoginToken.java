/*
 * Gathers an external app id, type, uid, session and a login time, and packs them into one opaque
 * string with genLoginToken. The packing follows the same steps as ReceiptQueryToken: take the
 * model's JSON text as default-charset bytes, then Base64-encode them with NO_WRAP.
 */
package com.zenbevio.udp.sdk.rest;

import android.util.Base64;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

public class UserLoginToken extends BaseModel {
    private String externalAppId;
    private String externalType;
    private String externalUid;
    private String externalSession;
    private String loginTime;

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public String getExternalUid() {
        return externalUid;
    }

    public void setExternalUid(String externalUid) {
        this.externalUid = externalUid;
    }

    public String getExternalSession() {
        return externalSession;
    }

    public void setExternalSession(String externalSession) {
        this.externalSession = externalSession;
    }

    /**
     * Reads every field through toJsonObject at the moment of the call. Set all fields, loginTime
     * included, before calling it, because later setter calls do not change a string already
     * returned.
     */
    public String genLoginToken() {
        byte[] tokenByte = this.toJsonObject().toString().getBytes();
        return Base64.encodeToString(tokenByte, Base64.NO_WRAP);
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
