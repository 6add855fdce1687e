/*
 * Body for the consume call. Both the order id and the product id are fixed at construction, and
 * the class has no setters or getters.
 */
package com.zenbevio.udp.udpsandbox.rest.model;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Consumes one purchase of a product, named by its order id.
 */
public class ConsumeRequest extends BaseModel {
    private String orderId;
    private String productId;

    public ConsumeRequest(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }
}
