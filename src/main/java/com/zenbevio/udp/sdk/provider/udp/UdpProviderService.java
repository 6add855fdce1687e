/*
 * Implements the billing service for the UDP sandbox channel by delegating each operation to the
 * shared UDPPurchasing instance. Each call wraps the caller's callback in a new
 * UdpPurchaseCallback, which turns sandbox events back into SDK messages on the ChannelHandler.
 * init stores that handler, so it must run first; until then purchase, inventory and consume calls
 * pass a null handler. Consumption rebuilds sandbox purchases from the JSON kept in each
 * PurchaseInfo through UdpHelper.
 */
package com.zenbevio.udp.sdk.provider.udp;

import android.app.Activity;
import android.os.Handler;

import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.LicenseCheckCallback;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.provider.ChannelProviderHelper;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;
import com.zenbevio.udp.udpsandbox.Purchase;
import com.zenbevio.udp.udpsandbox.UDPPurchasing;

import java.util.ArrayList;
import java.util.List;

/**
 * ChannelProvider finds this class for channel "udp" as
 * com.zenbevio.udp.sdk.provider.udp.UdpProviderService.
 */
public class UdpProviderService extends ChannelProviderService {
	/**
	 * Package-private so UdpHelper and UdpPurchaseCallback tag stores and messages with the same
	 * channel name.
	 */
	static final String CHANNEL = "UDP";
	private static final String DISPLAY_NAME = "UdpSandbox";
	private UDPPurchasing udpPurchasing;
	private UdpHelper helper;
    private ChannelHandler handler;
	public UdpProviderService(){
		this.udpPurchasing = UDPPurchasing.getInstance();
		this.helper = UdpHelper.getInstance();
	}

	@Override
	public void init(Activity context, AppInfo appInfo,  ChannelHandler handler,final InitCallback callback) {
		// The SDK AppInfo is copied field by field into the sandbox's own AppInfo type, which
		// shares the simple name and so needs the fully qualified class.
		com.zenbevio.udp.udpsandbox.AppInfo udpSdkAppInfo = new com.zenbevio.udp.udpsandbox.AppInfo();
		udpSdkAppInfo.setClientId(appInfo.getClientId());
		udpSdkAppInfo.setClientSecret(appInfo.getClientSecret());
		udpSdkAppInfo.setAppSlug(appInfo.getAppSlug());
		this.handler = handler;
        UdpPurchaseCallback udpPurchaseCallback = new UdpPurchaseCallback(handler,callback);

        udpPurchasing.init(context, udpSdkAppInfo,udpPurchaseCallback);
	}

	@Override
	public void purchase(Activity activity, PurchaseInfo purchaseInfo, PurchaseCallback callback) {
		// The game order id becomes the sandbox cp order id, which UdpHelper later reads back into
		// both the PurchaseInfo and its order query token.
		udpPurchasing.purchase(purchaseInfo.getProductId(),purchaseInfo.getGameOrderId(),purchaseInfo.getDeveloperPayload(),new UdpPurchaseCallback(handler,callback));
	}

	@Override
	public void queryInventory(String[] skus, PurchaseCallback callback) {
	    // Completion takes two steps: the callback fetches purchases once products arrive, then
	    // reports the combined inventory.
	    udpPurchasing.getProducts(skus,new UdpPurchaseCallback(handler,callback));
	}

	@Override
	public void consumePurchase(PurchaseInfo info, PurchaseCallback callback) {
		Purchase purchase = helper.purchaseInfo2Purchase(info);
		udpPurchasing.consumePurchase(purchase,new UdpPurchaseCallback(handler,callback));
	}

    @Override
    public void consumePurchases(List<PurchaseInfo> purchaseInfos, PurchaseCallback callback) {
        List<Purchase> purchases = new ArrayList<>();
        for(PurchaseInfo info: purchaseInfos){
            // A PurchaseInfo whose stored JSON fails to parse contributes a null entry to this
            // list.
            purchases.add(helper.purchaseInfo2Purchase(info));
        }
        udpPurchasing.consumePurchases(purchases,new UdpPurchaseCallback(handler,callback));
    }

    @Override
    public void licenseCheck(Activity context, Handler handler, LicenseCheckCallback callback) {

    }

    @Override
    public String getProviderName() {
		return UdpProviderService.CHANNEL;
	}

    @Override
	public String getProviderDisplayName() {return DISPLAY_NAME;}

    @Override
	public boolean needRsaPublicKey() {
		// This channel asks for no RSA public key.
		return false;
	}

	@Override
	public void enableDebugLogging(boolean enabled) {
		Logger.enableDebugLog(enabled);
	}

	@Override
	public void enableDebugLogging(boolean enabled, String logTag) {
		Logger.enableDebugLog(enabled, logTag);
	}

	@Override
	public void handlePremiseValidationError(Activity context, int validationResult) {

	}

    @Override
    public ChannelProviderHelper getHelper() {
        return helper;
    }


}
