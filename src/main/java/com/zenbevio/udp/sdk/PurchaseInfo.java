/*
 * Purchase record passed between game code and the store layer. It is built either with the nested
 * Builder, which takes the product id and game order id up front, or through the deprecated empty
 * constructor and chained setters. toJsonString produces the JSON string that ChannelService hands
 * back to PurchaseCallback when a call fails early.
 */
package com.zenbevio.udp.sdk;

import com.zenbevio.udp.sdk.common.ItemType;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.common.rest.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The json Bean structure analysis of objects, used to store the buy and sell information.
 *
 */
public class PurchaseInfo extends BaseModel {
    private String productId;
    /**
     * Defaults to inapp for the empty constructor; the Builder path overwrites it with the
     * builder's own value, which also defaults to inapp.
     */
    private String itemType = ItemType.inapp.name();
    private String gameOrderId;
    private String orderQueryToken;
    private String developerPayload;
    private String storePurchaseJsonString;
    private String store;

    @Deprecated
    public PurchaseInfo() {
    }

    /**
     * Copies every builder field, so a builder reused after build() does not affect instances
     * already created.
     */
    public PurchaseInfo(PurchaseInfo.Builder builder) {
        this.productId = builder.productId;
        this.gameOrderId = builder.gameOrderId;
        this.developerPayload = builder.developerPayload;
        this.itemType = builder.itemType;
        this.storePurchaseJsonString = builder.storePurchaseJsonString;
        this.orderQueryToken = builder.orderQueryToken;
        this.store = builder.store;
    }

    public String getProductId() {
        return productId;
    }

    public PurchaseInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public PurchaseInfo setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
        return this;
    }

    public String getOrderQueryToken() {
        return orderQueryToken;
    }

    public PurchaseInfo setOrderQueryToken(String orderQueryToken) {
        this.orderQueryToken = orderQueryToken;
        return this;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public PurchaseInfo setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public String getStorePurchaseJsonString() {
        return storePurchaseJsonString;
    }

    public PurchaseInfo setStorePurchaseJsonString(String storePurchaseJsonString) {
        this.storePurchaseJsonString = storePurchaseJsonString;
        return this;
    }

    public String getStore() {
        return store;
    }

    public PurchaseInfo setStore(String store) {
        this.store = store;
        return this;
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Validates through ItemType.checkArgument, unlike the Builder, which does its own
     * case-insensitive check.
     */
    public PurchaseInfo setItemType(String itemType) throws IllegalArgumentException {
        this.itemType = ItemType.checkArgument(itemType);
        return this;
    }

    /**
     * Writes six fields. Null fields drop out because JSONObject.put removes a key set to null,
     * and a JSONException is only logged, so the result is always a JSON string, at worst empty
     * braces.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("itemType", itemType);
            json.put("productId", productId);
            json.put("gameOrderId", gameOrderId);
            json.put("orderQueryToken", orderQueryToken);
            json.put("developerPayload", developerPayload);
            json.put("store", store);
        } catch (JSONException e) {
            Logger.logError("Assemble purchaseInfo JSON error: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * Collects the optional fields before build(); productId and gameOrderId come only from the
     * constructor.
     */
    public static class Builder {
        private String productId;
        private String gameOrderId;
        private String developerPayload;
        private String storePurchaseJsonString;
        private String orderQueryToken;
        private String store;
        private String itemType = ItemType.inapp.name();

        public Builder(String productId, String gameOrderId) {
            this.gameOrderId = gameOrderId;
            this.productId = productId;
        }

        public PurchaseInfo.Builder orderQueryToken(String orderQueryToken) {
            this.orderQueryToken = orderQueryToken;
            return this;
        }

        public PurchaseInfo.Builder developerPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public PurchaseInfo.Builder storePurchaseJsonString(String storePurchaseJsonString) {
            this.storePurchaseJsonString = storePurchaseJsonString;
            return this;
        }

        public PurchaseInfo.Builder store(String store) {
            this.store = store;
            return this;
        }

        public PurchaseInfo.Builder itemType(String itemType) {
            // Accepts inapp or subs in any letter case and keeps the caller's spelling, so
            // itemType("INAPP") stores INAPP, not inapp. Any other value throws
            // IllegalArgumentException and leaves the previous value in place.
            if (itemType.equalsIgnoreCase(ItemType.inapp.name())
                    || itemType.equalsIgnoreCase(ItemType.subs.name())) {
                this.itemType = itemType;
            } else
                throw new IllegalArgumentException("ItemType must be either inapp or subs");
            return this;
        }

        /**
         * Each call makes a new PurchaseInfo from the builder's current values.
         */
        public PurchaseInfo build() {
            return new PurchaseInfo(this);
        }
    }
}
