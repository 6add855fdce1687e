/*
 * Turns a channel uid and channel type into one opaque token string through genReceiptQueryToken.
 */
package com.zenbevio.udp.sdk.rest;

import android.util.Base64;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

public class ReceiptQueryToken extends BaseModel {
    private String channelUid;
    private String channelType;

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Serializes the model with toJsonObject and turns the JSON text into bytes in the platform
     * default charset. It then Base64-encodes the bytes with NO_WRAP, so the result has no line
     * breaks.
     */
    public String genReceiptQueryToken() {
        byte[] tokenByte = this.toJsonObject().toString().getBytes();
        return Base64.encodeToString(tokenByte, Base64.NO_WRAP);
    }
}
