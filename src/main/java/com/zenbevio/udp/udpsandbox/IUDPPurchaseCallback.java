/*
 * Receives results of the purchasing operations, one success and failure pair per operation.
 * UDPPurchasing calls the purchase, consume, get-purchases and get-products methods from its
 * worker threads. Implementations that touch views must switch to the main thread themselves.
 */
package com.zenbevio.udp.udpsandbox;

import java.util.List;

public interface IUDPPurchaseCallback {
    public void onInitSucceeded(String userId);
    public void onInitFailed(String error);
    public void onPurchaseSucceeded(Purchase purchase);
    public void onPurchaseFailed(String error,Purchase purchase);
    public void onConsumeSucceeded(Purchase purchase);
    public void onConsumeFailed(String error,Purchase purchase);
    public void onGetPurchaseSucceeded(List<Purchase> purchaseList);
    public void onGetPurchaseFailed(String error);
    public void onGetProductsSucceeded(List<Product> productList);
    public void onGetProductsFailed(String error);
}
