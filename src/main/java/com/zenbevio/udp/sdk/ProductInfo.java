/*
 * Product description record that can be built field by field through chained setters, parsed from
 * a JSON string, or written back out as JSON with getJson. The no-argument constructor starts the
 * item type at inapp. The JSON constructor takes the item type from the input as is.
 */
package com.zenbevio.udp.sdk;

import com.zenbevio.udp.sdk.common.ItemType;
import com.zenbevio.udp.sdk.common.rest.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The json Bean structure analysis of Products.
 *
 */
public class ProductInfo extends BaseModel {

    private String itemType;
    private String productId;
    private String description;
    private String title;
    private String currency;
    private String price;
    private long priceAmountMicros;
    private Boolean consumable;

    public ProductInfo() {
        // Goes through setItemType, so the default passes the same ItemType.checkArgument
        // validation as caller-supplied types.
        setItemType(ItemType.inapp.name());
    }

    public ProductInfo(String jsonString) throws JSONException {
        JSONObject obj = new JSONObject(jsonString);
        // The opt getters never throw for a missing key: absent strings become empty, consumable
        // becomes false and priceAmountMicros becomes 0. Only malformed JSON text throws, and
        // itemType is not validated here.
        itemType = obj.optString("itemType");
        productId = obj.optString("productId");
        consumable = obj.optBoolean("consumable");
        price = obj.optString("price");
        priceAmountMicros = obj.optLong("priceAmountMicros");
        currency = obj.optString("currency");
        title = obj.optString("title");
        description = obj.optString("description");
    }

    public String getItemType() {
        return itemType;
    }

    /**
     * Stores the value returned by ItemType.checkArgument rather than the raw argument.
     */
    public ProductInfo setItemType(String itemType) throws IllegalArgumentException {
        this.itemType = ItemType.checkArgument(itemType);
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ProductInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProductInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCurrency() {
        return currency;
    }

    public ProductInfo setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public ProductInfo setPrice(String price) {
        this.price = price;
        return this;
    }

    public Boolean isConsumable() {
        return consumable;
    }

    public ProductInfo setConsumable(Boolean consumable) {
        this.consumable = consumable;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public ProductInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * Null fields are left out, because JSONObject.put removes a key whose value is null. Parsing
     * the result with the JSON constructor turns them back into empty strings or false rather than
     * null.
     */
    public String getJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("itemType", itemType);
        json.put("productId", productId);
        json.put("consumable", consumable);
        json.put("price", price);
        json.put("currency", currency);
        json.put("title", title);
        json.put("description", description);
        return json.toString();
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public ProductInfo setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
        return this;
    }
}
