/*
 * Describes one ordered item by its slug, an optional master item slug, a quantity and a client
 * id. quantity is an int that stays 0 until it is set, and nothing here checks that it is
 * positive. PurchaseRequest carries these items as an array.
 */
package com.zenbevio.udp.udpsandbox.rest.model;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * One line of a sandbox purchase.
 */
public class OrderItem extends BaseModel {
    private String itemSlug;
    private String masterItemSlug;
    private int quantity;
    private String clientId;

    public void setItemSlug(String itemSlug) {
        this.itemSlug = itemSlug;
    }

    public void setMasterItemSlug(String masterItemSlug) {
        this.masterItemSlug = masterItemSlug;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
