/*
 * Holds the client id, the game's order id and the channel type for an order check. The class
 * exposes only setters, so callers fill it field by field before it is sent.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Body of the order check sent after a successful purchase.
 */
public class OrderCheckRequest extends BaseModel {
    private String clientId;
    private String cpOrderId;
    private String channelType;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }
}
