/*
 * Adapts sandbox purchasing events into SDK result messages sent on a ChannelHandler. Each
 * instance carries either an init callback or a purchase callback, chosen by the constructor used.
 * Every event forwards a result code, the channel name and, where present, the purchase JSON to
 * the matching Utils send method. An inventory query spans two events. Product success builds an
 * InventoryInfo and asks for purchases with this same object, and purchase success adds them and
 * reports the whole inventory.
 */
package com.zenbevio.udp.sdk.provider.udp;

import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.ResultCode;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.udpsandbox.IUDPPurchaseCallback;
import com.zenbevio.udp.udpsandbox.Product;
import com.zenbevio.udp.udpsandbox.Purchase;
import com.zenbevio.udp.udpsandbox.UDPPurchasing;

import java.util.List;

public class UdpPurchaseCallback implements IUDPPurchaseCallback{
    /**
     * Filled across onGetProductsSucceeded and onGetPurchaseSucceeded, which is why the same
     * instance is passed back to getPurchases.
     */
    InventoryInfo inventoryInfo;
    UdpHelper helper;
    /**
     * Only one of initCallback and purchaseCallback is set per instance; the other stays null and
     * is passed to Utils as-is.
     */
    private InitCallback initCallback;
    private PurchaseCallback purchaseCallback;
    UDPPurchasing udpPurchasing;
    private static String CHANNEL_NAME = UdpProviderService.CHANNEL;
    ChannelHandler handler;
    public UdpPurchaseCallback(ChannelHandler handler, InitCallback callback) {
        this.udpPurchasing = UDPPurchasing.getInstance();
        this.helper = UdpHelper.getInstance();
        this.handler = handler;
        this.initCallback = callback;
    }

    public UdpPurchaseCallback(ChannelHandler handler, PurchaseCallback callback) {
        this.udpPurchasing = UDPPurchasing.getInstance();
        this.helper = UdpHelper.getInstance();
        this.handler = handler;
        purchaseCallback = callback;
    }

    @Override
    public void onInitSucceeded(String userId) {
        Logger.logInfo("[UDP] onInitSucceeded");
        // Success sends an empty error string along with the sandbox user id.
        Utils.sendInitMessage(handler, CHANNEL_NAME, ResultCode.SDK_INIT_SUCCESS, "", userId, "",initCallback);
    }

    @Override
    public void onInitFailed(String error) {
        Logger.logInfo("[UDP] Initialization failed: " + error);
        // Failure sends the error text with an empty user id.
        Utils.sendInitMessage(handler, CHANNEL_NAME, ResultCode.SDK_INIT_ERROR, error, "", "",initCallback);
    }

    @Override
    public void onPurchaseSucceeded(Purchase purchase) {
        Logger.logInfo("[UDP] onPurchaseSucceeded" );
        Utils.sendPurchaseMessage(handler,CHANNEL_NAME,ResultCode.SDK_PURCHASE_SUCCESS,helper.purchase2JsonString(purchase),"",purchaseCallback);
    }

    @Override
    public void onPurchaseFailed(String error, Purchase purchase) {
        Logger.logInfo("[UDP] onPurchaseFailed");
        // Failure still sends the purchase JSON along with the error text.
        Utils.sendPurchaseMessage(handler,CHANNEL_NAME,ResultCode.SDK_PURCHASE_FAILED,helper.purchase2JsonString(purchase),error,purchaseCallback);


    }

    @Override
    public void onConsumeSucceeded(Purchase purchase) {
        Logger.logInfo("[UDP] onConsumeSucceeded");
        Utils.sendConsumeMessage(handler,CHANNEL_NAME,ResultCode.SDK_CONSUME_PURCHASE_SUCCESS, helper.purchase2JsonString(purchase),"",purchaseCallback);
    }

    @Override
    public void onConsumeFailed(String error, Purchase purchase) {
        Logger.logInfo("[UDP] onConsumeFailed");
        Utils.sendConsumeMessage(handler,CHANNEL_NAME,ResultCode.SDK_CONSUME_PURCHASE_FAILED, helper.purchase2JsonString(purchase),error,purchaseCallback);

    }

    @Override
    public void onGetProductsSucceeded(final List<Product> products) {
        Logger.logInfo("[UDP] onGetProductsSucceeded");
        // A fresh InventoryInfo is created for each product result, so a second query through the
        // same callback would replace the first.
        inventoryInfo = new InventoryInfo();
        for (Product product:products){
            inventoryInfo.addProductInfo(helper.product2ProductInfo(handler,product));
        }
        // Products are known; fetch purchases to complete the inventory
        udpPurchasing.getPurchases(this);

    }

    @Override
    public void onGetProductsFailed(String error) {
        Logger.logInfo("[UDP] onGetProductsFailed");
        // A failure at either step reports a null inventory with the error.
        Utils.sendQueryInventoryMessage(handler,CHANNEL_NAME,ResultCode.SDK_QUERY_INVENTORY_FAILED,null,error,purchaseCallback);

    }

    @Override
    public void onGetPurchaseSucceeded(List<Purchase> list) {
        Logger.logInfo("[UDP] onGetPurchaseSucceeded");
        for (Purchase purchase:list){
            // Each purchase becomes a PurchaseInfo carrying an order query token and its JSON,
            // ready for a later consume.
            inventoryInfo.addPurchaseInfo(helper.purchase2PurchaseInfo(handler,purchase));
        }
        // Success is reported only here, after both steps have completed, with an empty error
        // string.
        Utils.sendQueryInventoryMessage(handler,CHANNEL_NAME,ResultCode.SDK_QUERY_INVENTORY_SUCCESS,inventoryInfo,"",purchaseCallback);


    }

    @Override
    public void onGetPurchaseFailed(String error) {
        Logger.logInfo("[UDP] onGetPurchaseFailed");
        Utils.sendQueryInventoryMessage(handler,CHANNEL_NAME,ResultCode.SDK_QUERY_INVENTORY_FAILED,null,error,purchaseCallback);

    }
}
