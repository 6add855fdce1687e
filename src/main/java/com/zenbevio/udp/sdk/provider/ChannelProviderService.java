/*
 * Base class for every billing channel: initialization, purchase, inventory query, consumption,
 * license check and validation error handling, each reporting through a callback. Concrete
 * subclasses are found by name and created reflectively, so they need a public no-argument
 * constructor. Debug logging, the RSA key flag and extra info have defaults that a subclass may
 * override.
 */
package com.zenbevio.udp.sdk.provider;

import android.app.Activity;
import android.os.Handler;

import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.LicenseCheckCallback;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;

import java.util.HashMap;
import java.util.List;

public abstract class ChannelProviderService {
    /**
     * The params map is dropped and the call forwards to the four-argument init, so a channel that
     * needs params must override this overload.
     */
    public void init(final Activity activity, AppInfo appInfo, ChannelHandler handler, HashMap<String, String> params, final InitCallback callback) {
        init(activity, appInfo, handler, callback);
    }

    public abstract void init(final Activity activity, AppInfo appInfo, ChannelHandler handler, final InitCallback callback);
    public abstract void purchase(Activity activity, PurchaseInfo purchaseInfo, PurchaseCallback callback);
    public abstract void queryInventory(String[] skus, PurchaseCallback callback);
    public abstract void consumePurchase(PurchaseInfo info, PurchaseCallback callback);
    public abstract void consumePurchases(List<PurchaseInfo> purchaseInfos,final PurchaseCallback callback);
    public abstract void licenseCheck(final Activity activity, Handler handler, final LicenseCheckCallback callback);
    public abstract String getProviderName();
    public abstract String getProviderDisplayName();
    public void enableDebugLogging(boolean enabled) {
        Logger.enableDebugLog(enabled);
    }
    public void enableDebugLogging(boolean enabled, String tag) {
        Logger.enableDebugLog(enabled, tag);
    }

    /**
     * Defaults to true; a channel overrides it to return false when it needs no RSA public key.
     */
    public boolean needRsaPublicKey(){
        return true;
    }
    public abstract void handlePremiseValidationError(Activity context, int validationResult);
    public abstract ChannelProviderHelper getHelper();
    /**
     * Returns null by default, so callers must handle a channel that supplies no extra info.
     */
    public List<String> otherInfo(){ return null; };
}
