/*
 * Groups the developer payload, the game's own order id and an array of OrderItem lines into the
 * body that UdpSandboxRestClient.purchase posts. The array reference is stored as given, so later
 * changes the caller makes to its elements show up in the request.
 */
package com.zenbevio.udp.udpsandbox.rest.model;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Body of a sandbox purchase.
 */
public class PurchaseRequest extends BaseModel {
    private String developerPayload;
    private String cpOrderId;
    private OrderItem[] orderItems;

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setOrderItems(OrderItem[] orderItems) {
        this.orderItems = orderItems;
    }
}
