package com.zenbevio.udp.sdk;

/**
 * Callback interface for receiving the results of a purchase operation. If a purchase operation is
 * successful, the onPurchaseFinished function will be called.
 *
 */
public interface PurchaseCallback {
    /**
     * Called by the UDP after the purchase operation is finished.</br>
     */
    void onPurchaseFinished(Integer code, String msg, String purchaseInfoJson);

    /**
     * Called by the UDP after the consumption operation is finished.</br>
     */
    void onConsumeFinished(Integer code, String msg, String purchasesInfoJson);

    /**
     * Called by the UDP after the query operation is finished.</br>
     */
    void onQueryInventory(Integer code, String msg, String inventoryJson);
}
