/*
 * Mutable order record where only cpOrderId, productId and uid can be read back; clientId,
 * developerPayload and authenticatorType have setters only. Every field starts null, so an attempt
 * read back may lack any of the three readable values. Nothing here checks that cpOrderId is set
 * before it is sent or used to find the attempt again.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * An order attempt: sent when a purchase starts and ends, and read back by cpOrderId.
 */
public class OrderAttempt extends BaseModel {
    private String clientId;
    private String cpOrderId;
    private String productId;
    private String developerPayload;
    private String uid;
    private String authenticatorType;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAuthenticatorType(String authenticatorType) {
        this.authenticatorType = authenticatorType;
    }
}
