/*
 * Getters only, so the fields are filled from outside, by whatever builds the entity from the
 * answer. type is free text here; ItemType.checkArgument can test it for inapp or subs, and throws
 * otherwise.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * One catalog item. priceSets keeps the JSON text of the item's prices.
 */
public class Item extends BaseModel {
    private String slug;
    private String name;
    private String description;
    private String type;
    private boolean consumable;
    private String priceSets;

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public String getPriceSets() {
        return priceSets;
    }
}
