/*
 * Collects six strings that identify an order and packs them into one opaque token. Callers set
 * the fields first; genOrderQueryToken then serializes the whole model through BaseModel and
 * Base64-encodes the resulting bytes. The token is built from whatever the fields hold at that
 * moment, so set every needed field before calling it.
 */
package com.zenbevio.udp.sdk.rest;

import android.util.Base64;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Identifies an order for a later look-up; built like {@link ReceiptQueryToken}.
 */
public class OrderQueryToken extends BaseModel {
    private String channelProductId;
    private String clientId;
    private String cpOrderId;
    private String packageName;
    private String channelType;
    private String channelUid;

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    /**
     * This model's JSON as one line of Base64 (NO_WRAP).
     */
    public String genOrderQueryToken() {
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so any
        // non-ASCII field value becomes a multi-byte sequence before it is encoded.
        byte[] tokenByte = this.toJsonObject().toString().getBytes();
        // Base64 output is 4 characters for every started group of 3 bytes, so 100 JSON bytes give
        // 136 characters. Without NO_WRAP, Android's DEFAULT flag would also add line breaks and a
        // trailing newline.
        return Base64.encodeToString(tokenByte, Base64.NO_WRAP);
    }
}
