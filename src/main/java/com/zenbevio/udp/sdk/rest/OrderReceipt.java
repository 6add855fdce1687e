/*
 * Carries an order receipt reply as three strings: a response code, the signed data and its
 * signature. getOrderReceipt in the REST client names this class as the entity type and casts the
 * parsed result to it.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

public class OrderReceipt extends BaseModel {
    private String responseCode;
    private String signData;
    private String signature;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
