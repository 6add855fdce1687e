/*
 * Defines the purchasing operations. init must run first, because UDPPurchasing's other methods
 * read the app info and access token it sets up. Results return through the callback argument
 * wherever one is taken.
 */
package com.zenbevio.udp.udpsandbox;

import android.content.Context;

public interface IUDPPurchasingService {
    void init(Context context, AppInfo appInfo, IUDPPurchaseCallback callback);
    void purchase(String productId, String cpOrderId, String developerPayload, IUDPPurchaseCallback callback);
    void consumePurchase(Purchase purchase, IUDPPurchaseCallback callback);
    void getPurchases(IUDPPurchaseCallback callback);
    void getPurchaseHistory();
    void getProducts(String[] productIds, IUDPPurchaseCallback callback);
}
