/*
 * Holds the product and purchase records of one inventory, each in a HashMap keyed by product id.
 * Adding a record whose id is already present replaces the earlier one, so each id maps to at most
 * one product and one purchase. Readers get either read-only views of the maps or fresh lists.
 * toJsonObject serializes both sets into one JSON object with a products array and a purchases
 * array.
 */
package com.zenbevio.udp.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link InventoryInfo} holds the information about the inventory, The inventory stores the details
 * of different digital goods that are available for in-app purchase. It also stores a record of the
 * user item.
 *
 */
public class InventoryInfo {
    /**
     * Package-visible, so code in the same package can fill or clear the maps directly without
     * going through the add methods.
     */
    Map<String, ProductInfo> productMap = new HashMap<>();
    Map<String, PurchaseInfo> purchaseMap = new HashMap<>();

    /**
     * Returns an instance of {@link ProductInfo} associated with the input String. If there is no
     * such product in the inventory, null will be returned.
     *
     * @param productId The product id for which to return detailed information
     * @return ProductInfo instance corresponding to productId, or null if none
     */
    public ProductInfo getProductInfo(String productId) {
        return productMap.get(productId);
    }

    /**
     * Returns an instance of {@link PurchaseInfo} associated with the input String. If there is no
     * such product/item in the inventory, null will be returned.
     *
     * @param productId The product id for which to return detailed information
     * @return PurchaseInfo instance corresponding to productId, or null if none
     */
    public PurchaseInfo getPurchaseInfo(String productId) {
        return purchaseMap.get(productId);
    }

    /**
     * Check if there is inventory stores a record of the user item
     */
    public boolean hasPurchase(String productId) {
        return purchaseMap.containsKey(productId);
    }

    /**
     * Check if there is inventory stores details of a certain digital goods
     */
    public boolean hasProduct(String productId) {
        return productMap.containsKey(productId);
    }

    /**
     * Adds the specified product information to the inventory.
     *
     * @param productInfo ProductInfo object containing the details about an in-app billing product
     */
    public void addProductInfo(ProductInfo productInfo) {
        // The key is read from productInfo.getProductId() at insertion time, so changing the
        // product's id afterwards leaves it filed under the old key.
        productMap.put(productInfo.getProductId(), productInfo);
    }

    /**
     * Adds the specified purchase information to the inventory.
     *
     * @param purchaseInfo PurchaseInfo object containing all the data required to make a purchase
     *         successfully
     */
    public void addPurchaseInfo(PurchaseInfo purchaseInfo) {
        // Uses the same keying as addProductInfo: a second purchase for the same product id
        // overwrites the first, so only the latest is kept.
        purchaseMap.put(purchaseInfo.getProductId(), purchaseInfo);
    }

    /**
     * Returns a map of {@link ProductInfo} instances stored in the inventory.
     *
     * @return Map of ProductInfo instances
     */
    public Map<String, ProductInfo> getProductMap() {
        // A read-only view, not a copy: later additions to the inventory show through, but callers
        // cannot change the map.
        return Collections.unmodifiableMap(productMap);
    }

    /**
     * Returns a map of {@link PurchaseInfo} instances stored in the inventory.
     *
     * @return Map of PurchaseInfo instances
     */
    public Map<String, PurchaseInfo> getPurchaseMap() {
        return Collections.unmodifiableMap(purchaseMap);
    }

    /**
     * Returns a list of {@link ProductInfo} instances stored in the inventory.
     *
     * @return List of product info instances
     */
    public List<ProductInfo> getProductInfoList() {
        // Builds a new list on every call, in HashMap iteration order, which is unspecified and
        // may differ from insertion order. Changing the list does not affect the inventory.
        List<ProductInfo> productInfoList = new LinkedList<>();
        for (Map.Entry<String, ProductInfo> mapEntry : productMap.entrySet()){
            ProductInfo productInfo = mapEntry.getValue();
            productInfoList.add(productInfo);
        }
        return productInfoList;
    }

    /**
     * Returns a list {@link PurchaseInfo} instances stored in the inventory.
     *
     * @return List of purchase info instances
     */
    public List<PurchaseInfo> getPurchaseInfoList() {
        // Same copy semantics as getProductInfoList.
        List<PurchaseInfo> purchaseInfoList = new LinkedList<>();
        for (Map.Entry<String, PurchaseInfo> mapEntry : purchaseMap.entrySet()){
            PurchaseInfo purchaseInfo = mapEntry.getValue();
            purchaseInfoList.add(purchaseInfo);
        }

        return purchaseInfoList;
    }

    /**
     * Get the JSONObject string that contains products list and purchase list information.
     *
     * @return the JSONObject of inventory
     */
    public JSONObject toJsonObject() {
        // If any element fails to serialize, the JSONException is printed and the object built so
        // far is returned. Because both puts come after the loops, that result then has neither
        // array.
        JSONObject result = new JSONObject();
        JSONArray purchaseArray = new JSONArray();
        JSONArray productArray = new JSONArray();
        try {
            for (Map.Entry<String, ProductInfo> mapEntry : productMap.entrySet()) {
                ProductInfo productInfo = mapEntry.getValue();
                productArray.put(productInfo.toJsonObject());
            }
            for (Map.Entry<String, PurchaseInfo> mapEntry : purchaseMap.entrySet()){
                PurchaseInfo purchaseInfo = mapEntry.getValue();
                purchaseArray.put(purchaseInfo.toJsonObject());
            }
            result.put("purchases", purchaseArray);
            result.put("products", productArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
