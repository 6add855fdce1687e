/*
 * Builds a fixed product from one JSON catalog item. It maps the store's keys onto the product's
 * fields: slug becomes the product id and name becomes the title. It folds the item's type into
 * ItemType's inapp or subs names. Every read uses an opt method, so a missing key never throws; it
 * leaves the field at its opt default, and the object offers no setters afterwards.
 */
package com.zenbevio.udp.udpsandbox;

import com.zenbevio.udp.sdk.common.ItemType;

import org.json.JSONObject;

/**
 * A sandbox product, read from one item of the store's catalog.
 */
public class Product {
    private String productId;
    private String title;
    private String description;
    private String type;
    private boolean consumable;
    private String price;
    private String currency;
    private long priceAmountMicros;

    public Product(JSONObject item) {
        productId = item.optString("slug");
        title = item.optString("name");
        description = item.optString("description");
        // Only a type of "IAP", in any letter case, gives inapp. Every other value, including a
        // missing key, gives subs.
        type = "IAP".equalsIgnoreCase(item.optString("type")) ? ItemType.inapp.name() : ItemType.subs.name();
        consumable = item.optBoolean("consumable");
        price = item.optString("price");
        currency = item.optString("currency");
        // A key that is missing or not numeric falls back to 0 here, and a missing consumable key
        // reads as false, so such an item counts as non-consumable.
        priceAmountMicros = item.optLong("priceAmountMicros");
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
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

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
