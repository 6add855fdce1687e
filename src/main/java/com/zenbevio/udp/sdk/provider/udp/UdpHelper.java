/*
 * Singleton converter between the UDP sandbox Purchase and Product types and the SDK's
 * PurchaseInfo and ProductInfo. A purchase is stored inside PurchaseInfo as the string from
 * Purchase.toString. It is rebuilt by parsing that string as JSON, so those two directions must
 * agree. purchase2PurchaseInfo also builds an order query token from the product id, cp order id,
 * package name and the handler's client id.
 */
package com.zenbevio.udp.sdk.provider.udp;

import com.zenbevio.udp.sdk.ProductInfo;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.provider.ChannelProviderHelper;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;
import com.zenbevio.udp.sdk.rest.OrderQueryToken;
import com.zenbevio.udp.udpsandbox.Product;
import com.zenbevio.udp.udpsandbox.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpHelper implements ChannelProviderHelper<Purchase, Product> {

	private UdpHelper(){

	}
	private static UdpHelper instance;
	/**
	 * Created on the first call and then reused, so UdpProviderService and UdpPurchaseCallback
	 * share one instance.
	 */
	public static UdpHelper getInstance() {
		if (instance == null) {
			instance = new UdpHelper();
		}
		return instance;
	}

	public PurchaseInfo purchase2PurchaseInfo(ChannelHandler handler, Purchase purchase) {
		PurchaseInfo.Builder purchaseInfoBuilder = new PurchaseInfo.Builder(purchase.getProductId(),purchase.getCpOrderId() );
		OrderQueryToken orderQueryToken = new OrderQueryToken();
		orderQueryToken.setChannelProductId(purchase.getProductId());
		orderQueryToken.setChannelType(UdpProviderService.CHANNEL);
		orderQueryToken.setPackageName(Utils.getPackageName());
		orderQueryToken.setClientId(handler.getAppInfo().getClientId());
		orderQueryToken.setCpOrderId(purchase.getCpOrderId());

		// The token string is generated from the fields set just above, so they must all be filled
		// first. The stored JSON string is what purchaseInfo2Purchase later parses to rebuild this
		// purchase.
		purchaseInfoBuilder.orderQueryToken(orderQueryToken.genOrderQueryToken())
				.store(UdpProviderService.CHANNEL)
				.developerPayload(purchase.getDeveloperPayload())
				.storePurchaseJsonString(purchase2JsonString(purchase));
		return purchaseInfoBuilder.build();
	}

	@Override
	public Purchase purchaseInfo2Purchase(PurchaseInfo purchaseInfo) {

		return jsonString2Purchase(purchaseInfo.getStorePurchaseJsonString());
	}

	@Override
	public void setOrderCheckRequest(PurchaseInfo purchaseInfo, OrderCheckRequest orderCheckRequest) {

	}

	@Override
	public String purchase2JsonString(Purchase purchase) {
		// Consumption rebuilds purchases by parsing this string as JSON, so it must stay parseable
		// by jsonString2Purchase.
		return purchase.toString();
	}

	@Override
	public Purchase jsonString2Purchase(String jsonString) {
		try {

			// Malformed JSON is logged and yields null instead of throwing.
			return (Purchase) Purchase.fromJsonObject(Purchase.class,new JSONObject(jsonString));
		} catch (JSONException e) {
			Logger.logError("Error on parsing storeJsonString");
			return null;
		}
	}

	/**
	 * Copies each product field one to one, with the product type becoming the ProductInfo item
	 * type.
	 */
	public ProductInfo product2ProductInfo(ChannelHandler handler, Product product) {
		ProductInfo productInfo = new ProductInfo();
		productInfo.setTitle(product.getTitle());
		productInfo.setConsumable(product.isConsumable());
		productInfo.setProductId(product.getProductId());
		productInfo.setPrice(product.getPrice());
		productInfo.setDescription(product.getDescription());
		productInfo.setCurrency(product.getCurrency());
		productInfo.setPriceAmountMicros(product.getPriceAmountMicros());
		productInfo.setItemType(product.getType());
		return productInfo;

	}
}
