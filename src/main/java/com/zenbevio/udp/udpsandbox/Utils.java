/*
 * Static helpers that take the raw JSON text returned by the sandbox REST client and build
 * Purchase lists and Product lists from it. One more helper picks a readable message from an
 * exception. The parsers throw JSONException when the text is not a JSON object or when the
 * expected array key is missing.
 */
package com.zenbevio.udp.udpsandbox;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the sandbox store's JSON answers into purchases and products.
 */
public class Utils {

    public static Purchase purchaseResponse2Purchase(String purchaseJson) throws JSONException {
        // The whole answer text must be a single purchase object; any other shape makes the
        // JSONObject constructor throw.
        return (Purchase) BaseModel.fromJsonObject(Purchase.class, new JSONObject(purchaseJson));
    }

    /**
     * The answer holds the purchases under "purchases".
     */
    public static List<Purchase> getPurchaseResponse2Purchases(String purchasesJson) throws JSONException {
        // getJSONArray throws rather than returning null when "purchases" is absent, so an answer
        // without the key fails the whole call instead of giving an empty list. An empty array
        // gives an empty list.
        JSONArray array = new JSONObject(purchasesJson).getJSONArray("purchases");
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, so one bad entry aborts the
            // whole list. Entries keep the order they have in the answer.
            purchases.add((Purchase) BaseModel.fromJsonObject(Purchase.class, array.getJSONObject(i)));
        }
        return purchases;
    }

    /**
     * The catalog answer holds the items under "results".
     */
    public static List<Product> getProductsResponse2Products(String productsJson) throws JSONException {
        JSONArray array = new JSONObject(productsJson).getJSONArray("results");
        List<Product> products = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Unlike purchases, products go through Product's own constructor, which maps catalog
            // keys such as slug and name onto its fields.
            products.add(new Product(array.getJSONObject(i)));
        }
        return products;
    }

    /**
     * The message a failed call reports to the game.
     */
    public static String parsingException(Exception e) {
        // Some exceptions carry no message. toString still gives at least the class name, so a
        // bare NullPointerException reports "java.lang.NullPointerException".
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }
}
