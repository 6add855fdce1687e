/*
 * Fetches the app's product catalog from the REST service and keeps it in memory for lookups by
 * product id or as a full list. Every public read submits a CatalogUpdater to the shared pool; the
 * updater checks connectivity, then holds the Catalog lock while it refreshes the access token if
 * needed, fetches all products and rebuilds the list and map. Results are cached for 600 seconds
 * and the token for 1800 seconds, both timed in whole seconds from the system clock.
 * Store-specific price parsing depends on the channel provider chosen by the store name.
 */
package com.zenbevio.udp.sdk.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.common.ItemType;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.provider.ChannelProvider;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;
import com.zenbevio.udp.sdk.rest.GetAllProductsResponse;
import com.zenbevio.udp.sdk.rest.Item;
import com.zenbevio.udp.sdk.rest.PostTokenRequest;
import com.zenbevio.udp.sdk.rest.UnityChannelRestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Black magic that returns product info from servers
 */
public class Catalog {
    private static final String HTC_PURCHASE_FEE = "HTC_PurchaseFee";
    private static final String HTC_COIN = "VC";
    private static final String DEFAULT = "DEFAULT";
    private static final String PRICE_MAP = "priceMap";
    private static final String CURRENCY = "currency";
    private static final String PRICE = "price";
    /**
     * Replaced by a new list on each successful fetch and filled in response order; it stays null
     * until the first fetch finishes, and getProductList returns that null.
     */
    private List<ProductInfo> productList;
    private Context context;
    private AppInfo appInfo;
    /**
     * Each CatalogUpdater runs on this pool and submits its token and product requests to the same
     * pool, waiting on each. The pool adds a thread whenever all are busy, so a waiting update
     * never holds up the requests it waits for.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Keyed by product id; an entry stays until a later fetch overwrites the same id or remove
     * drops it, so ids missing from a newer response remain.
     */
    private Map<String, ProductInfo> products = new ConcurrentHashMap<>();
    private String store;
    /**
     * Epoch seconds of the last successful fetch; the initial zero makes the first update always
     * fetch.
     */
    private long updatedTime;

    /**
     * Epoch seconds when cachedAccessToken was obtained; a null token forces a refresh whatever
     * this holds.
     */
    private long tokenUpdatedTime;
    private String cachedAccessToken;

    public Catalog(String store, Context context, AppInfo appInfo) {
        this.store = store;
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Called only by the updater while it holds the Catalog lock, so the map and list gain the
     * same entries in step.
     */
    private void put(String productId, ProductInfo product) {
        products.put(productId, product);
        productList.add(product);
    }

    /**
     * Synchronous get single product info by product Id
     * This function blocks on network.
     *
     * @param productId product id from store
     * @return Product info. null if failed
     */
    public ProductInfo get(String productId) {
        // Waits at most 3 seconds; on timeout, failure or interrupt the catch still answers from
        // the map, so the caller may get an older entry or null while the update keeps running.
        Future future = executor.submit(new CatalogUpdater());

        try {
            future.get(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            return products.get(productId);
        }

        return products.get(productId);
    }

    /**
     * Update catalog data
     *
     * @return Future<?> task status
     */
    public Future update() {
        return executor.submit(new CatalogUpdater());
    }

    /**
     * Synchronous get all product info.
     * This function blocks on network.
     *
     * @return List of product info
     */
    public List<ProductInfo> getProductList() {
        Future future = executor.submit(new CatalogUpdater());

        try {
            // Waits with no time limit, so a slow network blocks the caller until the token and
            // product requests finish.
            future.get();
        } catch (InterruptedException e) {
            return productList;
        } catch (ExecutionException e) {
            return productList;
        }

        return productList;
    }

    /**
     * Remove product from memory. (Future get() won't return product info)
     *
     * @param productId product id to be removed.
     */
    public void remove(String productId) {
        // Drops the id from the map only; productList keeps the entry until the next fetch
        // rebuilds it.
        if (products.containsKey(productId)) {
            products.remove(productId);
        }
    }

    /**
     * For HTC, walks HTC_PurchaseFee.priceMap.DEFAULT and takes the entry whose currency is VC,
     * case ignored; bad or missing JSON is logged and leaves the price unset.
     */
    private void parsingPrices(ProductInfo product, String jsonString) {
        // get channel provider
        ChannelProviderService channel = ChannelProvider.getChannelProviderService(store);
        switch (channel.getProviderName()) {
            case "HTC":
                try {
                    JSONObject object = new JSONObject(jsonString);
                    JSONArray priceObjectList = object.getJSONObject(HTC_PURCHASE_FEE)
                            .getJSONObject(PRICE_MAP)
                            .getJSONArray(DEFAULT);
                    for (int i = 0; i < priceObjectList.length(); ++i) {
                        JSONObject priceObject = priceObjectList.getJSONObject(i);
                        // optString gives an empty string for a missing currency, so such entries
                        // never match; if several match, the last one's price wins.
                        if (priceObject.optString(CURRENCY).equalsIgnoreCase(HTC_COIN)) {
                            product.setCurrency(HTC_COIN);
                            product.setPrice(priceObject.optString(PRICE));
                        }
                    }
                } catch (JSONException e) {
                    Logger.logError("Parsing catalog price failed");
                }
                break;
            // These providers and any other get no currency or price here.
            case "MIDAS":
            case "XIAOMI":
                break;
            default:
                break;
        }
    }

    /**
     * One catalog refresh; connectivity, cache age and token age decide whether any request is
     * made.
     */
    class CatalogUpdater implements Runnable {
        @Override
        public void run() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // With no active network it returns without touching the timestamps, so the next call
            // tries again.
            boolean isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            if (!isConnected) {
                return;
            }

            // One update at a time fills the catalog. A second one waits here, then finds it
            // fresh, so no reader gets a list that is still being filled.
            synchronized (Catalog.this) {
                // Example: updatedTime 1000 and now 1500 gives 500, under 600, so it returns and
                // callers read the existing data.
                if ((System.currentTimeMillis() / 1000) - updatedTime < 600) {
                    return;
                }

                // Refreshes the token when it is over 1800 seconds old or was never fetched.
                if (((System.currentTimeMillis() / 1000) - tokenUpdatedTime > 1800) || cachedAccessToken == null) {
                    try {
                        cachedAccessToken = getAccessToken().get();
                        tokenUpdatedTime = System.currentTimeMillis() / 1000;
                    } catch (InterruptedException | ExecutionException e) {
                        // A failed token request leaves updatedTime unchanged, so the next call
                        // retries the whole refresh.
                        return;
                    }
                }

                GetAllProductsResponse response;
                try {
                    response = fetchProducts().get();
                } catch (InterruptedException | ExecutionException e) {
                    return;
                }

                // Set only after the fetch returns, so failed fetches never count as fresh.
                updatedTime = System.currentTimeMillis() / 1000;
                productList = new ArrayList<>();
                // getTotal is taken as the number of entries in getResults and used as the loop
                // bound.
                for (int i = 0; i < response.getTotal(); ++i) {
                    Item item = response.getResults()[i];
                    ProductInfo product = new ProductInfo()
                            .setProductId(item.getSlug())
                            .setTitle(item.getName())
                            .setDescription(item.getDescription());

                    // Type IAP, case ignored, maps to inapp; every other type is treated as a
                    // subscription.
                    if (item.getType().equalsIgnoreCase("IAP")) {
                        product.setItemType(ItemType.inapp.name());
                    } else {
                        product.setItemType(ItemType.subs.name());
                    }

                    // Only in-app items can be consumable; a subscription flagged consumable stays
                    // non-consumable.
                    product.setConsumable(item.isConsumable() && product.getItemType().equalsIgnoreCase(ItemType.inapp.name()));
                    parsingPrices(product, item.getPriceSets());

                    Catalog.this.put(product.getProductId(), product);
                }
            }
        }

        /**
         * Identifies the device by Android ID, falling back to the serial number when that is
         * null, and sends the same value as both external id and external token.
         */
        private Future<String> getAccessToken() {
            return executor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    PostTokenRequest tokenRequest = new PostTokenRequest();
                    tokenRequest.setClient_id(appInfo.getClientId());
                    tokenRequest.setClient_secret(appInfo.getClientSecret());
                    String androidIdStr = Utils.getAndroidID(context);
                    if (androidIdStr == null) {
                        androidIdStr = Utils.getSerialNumber();
                    }
                    tokenRequest.setExternal_id(androidIdStr);
                    tokenRequest.setExternal_token(androidIdStr);
                    return UnityChannelRestClient.getInstance().postToken(tokenRequest).getAccess_token();
                }
            });
        }

        /**
         * Reads cachedAccessToken when the task runs; the updater has set it before submitting,
         * and the lock keeps other updaters from changing it meanwhile.
         */
        private Future<GetAllProductsResponse> fetchProducts() {
            return executor.submit(new Callable<GetAllProductsResponse>() {
                @Override
                public GetAllProductsResponse call() throws Exception {
                    Map<String, String> tokenParameter = new HashMap<>();
                    tokenParameter.put("token", cachedAccessToken);

                    return UnityChannelRestClient.getInstance().getAllProducts(appInfo.getAppSlug(), tokenParameter);
                }
            });
        }
    }
}
