/*
 * Converts between a channel's own purchase and product types and the SDK's PurchaseInfo and
 * ProductInfo. It also turns purchases into JSON strings and back, so they can be stored and
 * rebuilt later.
 */
package com.zenbevio.udp.sdk.provider;

import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;

public interface ChannelProviderHelper<Purchase, Product> {


	PurchaseInfo purchase2PurchaseInfo(ChannelHandler handler, Purchase purchase);

	ProductInfo product2ProductInfo(ChannelHandler handler, Product product);

	Purchase purchaseInfo2Purchase(PurchaseInfo purchaseInfo);

	void setOrderCheckRequest(PurchaseInfo purchaseInfo, OrderCheckRequest orderCheckRequest);

	String purchase2JsonString(Purchase purchase);

	Purchase jsonString2Purchase(String jsonString);

}
