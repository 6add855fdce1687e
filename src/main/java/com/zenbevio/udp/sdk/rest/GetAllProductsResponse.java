/*
 * No setters, so both fields keep the Java defaults 0 and null unless something outside this class
 * fills them.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Entity of the catalog call: the items of an app.
 */
public class GetAllProductsResponse extends BaseModel {
    private int total;
    private Item[] results;

    public int getTotal() {
        return total;
    }

    public Item[] getResults() {
        return results;
    }
}
