/*
 * Models one store purchase as a BaseModel, so Utils can build it from the store's JSON. orderId
 * has only a getter, so it can be read but never changed through this class. The product id, the
 * game order id and the developer payload can also be set by callers.
 */
package com.zenbevio.udp.udpsandbox;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * A sandbox purchase, as the store answers it; toString is its JSON.
 */
public class Purchase extends BaseModel {
    private String orderId;
    private String productId;
    private String cpOrderId;
    private String developerPayload;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
