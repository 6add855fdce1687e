/*
 * Static entry point that game code uses for store initialization, license checks, purchases,
 * consumption, inventory queries and debug logging. init resolves the provider service from the
 * activity's CHANNEL_NAME metadata, gathers any extra metadata the provider asks for, and builds
 * the shared ChannelHandler. Every later purchase-type call first passes envCheck, which fails
 * until that handler reports a successful init, and then delegates to the handler. Failures are
 * logged and, where a callback exists, reported through it with an SDK failure code from
 * ResultCode. channelProviderService is shared by all methods and can also be filled lazily by
 * licenseCheck and handleEnvCheck.
 */
package com.zenbevio.udp.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.ChannelHandler;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.provider.ChannelProvider;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main UDP service class. It is the interface to UDP.
 *
 */
public class ChannelService {
    /**
     * Created only by init and read by every purchase, consume and query call; it stays null until
     * init gets past all its checks.
     */
    private static ChannelHandler channelHandler;
    /**
     * Assigned on every init call, and otherwise filled by licenseCheck or
     * safetyChannelProviderService only while it is still null.
     */
    private static ChannelProviderService channelProviderService;
    /**
     * Holds the raw CHANNEL_NAME value, set by the first getStoreName call that succeeds.
     */
    private static String storeName = null;
    private static final String VALUE_PREFIX = "string:";

    /**
     * Initialize UDP.
     *
     * @param appInfo      The application information to initialize
     * @param initCallback The callback. Instance of {@link InitCallback}, will be called after
     *           initialize finished.
     */
    public static void init(
            final Activity activity,
            AppInfo appInfo,
            final InitCallback initCallback) {
        // Both arguments are checked before any metadata is read, so a null here leaves all static
        // state untouched and invokes no callback.
        if (appInfo == null) {
            Logger.logError("AppInfo cannot be null");
            return;
        }
        if (initCallback == null) {
            Logger.logError("InitCallback cannot be null");
            return;
        }
        String load = null;
        try {
            load = Utils.getAndroidMetadata(activity, "CHANNEL_NAME");
            // The provider is stored in the static field even if a later step below returns early.
            channelProviderService = selectProvider(load);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("Cannot get store name for UDP to initialize");
            return;
        }
        if (channelProviderService == null) {
            Logger.logError("Cannot choose provider service");
            return;
        }
        // Only providers that ask for it need the publicKey metadata; a missing or empty value
        // aborts init before the handler is built.
        if (channelProviderService.needRsaPublicKey()) {
            try {
                String value = Utils.getAndroidMetadata(activity, "publicKey");
                if (Utils.isEmptyString(value)) {
                    Logger.logError("Cannot get RSA public key for " + load + " to initialize");
                    return;
                }
                appInfo.setRSAPublicKey(value);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("Cannot get RSA public key for " + load + " to initialize");
                return;
            }
        }

        // Each key the provider lists in otherInfo is read from metadata and stored trimmed; any
        // missing key aborts the whole init.
        HashMap<String, String> otherInfo = new HashMap<>();
        if (channelProviderService.otherInfo() != null &&
                channelProviderService.otherInfo().size() != 0) {
            for (String key : channelProviderService.otherInfo()) {
                try {
                    String value = Utils.getAndroidMetadata(activity, key);
                    otherInfo.put(key, value.trim());
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logError(String.format("Cannot get %s for %s to initialize", key, load));
                    return;
                }
            }
        }

        Logger.setStore(channelProviderService.getProviderName());

        // The handler is replaced on every init call, so a second init discards the previous
        // handler.
        channelHandler = new ChannelHandler(appInfo,
                channelProviderService,
                otherInfo);

        // init returns before startInit runs, because startInit is posted to the main looper; the
        // callback result comes from the handler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                channelHandler.startInit(initCallback);
            }
        });
    }

    /**
     * Check whether the user is licensed to use the application. Only supported by CLOUDMOOLAH;
     * other stores report {@link LicenseCheckCallback#STORE_NOT_SUPPORT}.
     *
     * @param callback The callback. Instance of {@link LicenseCheckCallback}, will be called after
     *           license check finished.
     */
    public static void licenseCheck(final LicenseCheckCallback callback) {
        // Unlike init, this uses the Unity activity rather than a passed-in one, and resolves the
        // provider only if nothing has done so yet.
        Activity activity = UnityPlayer.currentActivity;
        if (channelProviderService == null) {
            try {
                final String load =
                        Utils.getAndroidMetadata(activity, "CHANNEL_NAME");
                channelProviderService = selectProvider(load);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("Cannot get store name for UDP to initialize");
                // Both provider lookup failures are reported through applicationError with
                // ERROR_MISSING_PERMISSION, not through allow or dontAllow.
                callback.applicationError(
                        LicenseCheckCallback.ERROR_MISSING_PERMISSION,
                        "Cannot get store name for UDP to initialize"
                );
                return;
            }
        }
        if (channelProviderService == null) {
            Logger.logError("Cannot choose provider service");
            callback.applicationError(LicenseCheckCallback.ERROR_MISSING_PERMISSION,
                    "Cannot choose provider service");
            return;
        }
        // The provider reports its result by sending a message to this handler, which is bound to
        // the calling thread's looper. message.what chooses the callback method (9000 allow, 9001
        // dontAllow, 9002 applicationError), and message.obj must be a map with an Integer under
        // RESULT and a String under MESSAGE.
        final Handler handler = new Handler(new Handler.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message message) {
                int type = message.what;
                Map<String, Object> map = (Map<String, Object>) message.obj;
                String msg = (String) map.get("MESSAGE");
                int code = (Integer) map.get("RESULT");
                switch (type) {
                    case 9000:
                        callback.allow(code, msg);
                        break;
                    case 9001:
                        callback.dontAllow(code, msg);
                        break;
                    case 9002:
                        callback.applicationError(code, msg);
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage also run, which does nothing for a
                // plain Handler.
                return false;
            }
        });
        try {
            String providerName = channelProviderService.getProviderName();
            // Only one provider name, matched exactly, runs the provider's license check; every
            // other store is reported as allowed with STORE_NOT_SUPPORT.
            switch (providerName) {
                case "CLOUDMOOLAH":
                    channelProviderService.licenseCheck(activity, handler, callback);
                    break;
                default:
                    callback.allow(LicenseCheckCallback.STORE_NOT_SUPPORT,
                            "store doesn't support pay to download");
                    break;
            }
        } catch (Exception e) {
            // Catch exceptions thrown by non-implemented license check method
            Logger.logError("license check service not implemented by store sdk "
                    + e.getMessage());
            // Any exception thrown in the try block ends in the same allow result as an
            // unsupported store, so the callback still hears back.
            callback.allow(LicenseCheckCallback.STORE_NOT_SUPPORT,
                    "store doesn't support pay to download");
        }
    }

    /**
     * Purchase product.
     *
     * @param purchaseInfo     The purchase information
     * @param purchaseCallback The purchase callback. Instance of {@link PurchaseCallback}, will
     *           be called after purchase finished.
     */
    public static void purchase(
            final PurchaseInfo purchaseInfo,
            final PurchaseCallback purchaseCallback) {
        // A failure here is reported synchronously through onPurchaseFinished with
        // SDK_PURCHASE_FAILED; a null purchaseInfo sends null JSON.
        String message = handleEnvCheck(
                purchaseCallback, "PurchaseCallback",
                purchaseInfo, "PurchaseInfo");
        if (message != null) {
            Logger.logError(message);
            if (purchaseCallback != null) {
                purchaseCallback.onPurchaseFinished(
                        ResultCode.SDK_PURCHASE_FAILED,
                        message,
                        purchaseInfo == null ? null : purchaseInfo.toJsonString());
            }
            return;
        }
        // Purchases always start on the main thread, and purchase returns before the store flow
        // begins.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                channelHandler.startPurchase(purchaseInfo, purchaseCallback);
            }
        });
    }

    /**
     * Consume a purchased product. Make the product can be purchased again.
     *
     * @param purchaseInfo     The purchase information of the product to consume
     * @param purchaseCallback The purchase callback. Instance of {@link PurchaseCallback}, will
     *           be called after consume finished.
     */
    public static void consumePurchase(
            final PurchaseInfo purchaseInfo,
            final PurchaseCallback purchaseCallback) {
        String message = handleEnvCheck(
                purchaseCallback, "PurchaseCallback",
                purchaseInfo, "PurchaseInfo");
        if (message != null) {
            Logger.logError(message);
            if (purchaseCallback != null) {
                purchaseCallback.onConsumeFinished(
                        ResultCode.SDK_CONSUME_PURCHASE_FAILED,
                        message,
                        purchaseInfo == null ? null : purchaseInfo.toJsonString());
            }
            return;
        }

        // Unlike purchase, consumption is started directly on the calling thread.
        channelHandler.startConsume(purchaseInfo, purchaseCallback);
    }

    /**
     * Consume purchased products. Make the products can be purchased again.
     *
     * @param purchases        The list of purchase information of the product to consume
     * @param purchaseCallback The purchase callback. Instance of {@link PurchaseCallback},
     *           will be called after consume finished.
     */
    public static void consumePurchases(
            final List<PurchaseInfo> purchases,
            final PurchaseCallback purchaseCallback) {
        // Arguments are passed in the reverse order of the other checks, so a null list is
        // reported before a null callback. The failure callback gets null JSON because no single
        // purchase applies.
        String message = handleEnvCheck(
                purchases, "PurchaseInfos",
                purchaseCallback, "PurchaseCallback");
        if (message != null) {
            Logger.logError(message);
            if (purchaseCallback != null) {
                purchaseCallback.onConsumeFinished(ResultCode.SDK_CONSUME_PURCHASE_FAILED, message, null);
            }
            return;
        }
        channelHandler.startConsume(purchases, purchaseCallback);
    }

    /**
     * Query information of products.
     *
     * @param productIds       The ids of the products to query information for
     * @param purchaseCallback The purchase callback. Instance of {@link PurchaseCallback}, will
     *           be called after query inventory finished.
     */
    public static void queryInventory(
            final String[] productIds,
            final PurchaseCallback purchaseCallback) {
        // Only the callback is required; a null productIds array passes the check and goes to the
        // handler as is.
        String message = handleEnvCheck(
                purchaseCallback, "PurchaseCallback",
                null, null);
        if (message != null) {
            Logger.logError(message);
            // On failure the callback still gets a JSON object echoing the requested ids, e.g.
            // {"productIds":"[a, b]"} for the array {"a","b"}.
            JSONObject purchaseList = new JSONObject();
            try {
                purchaseList.put("productIds", Arrays.toString(productIds));
            } catch (JSONException e) {
                Logger.logError("Assemble product ids JSON error: " + e.getMessage());
            }
            if (purchaseCallback != null) {
                purchaseCallback.onQueryInventory(
                        ResultCode.SDK_QUERY_INVENTORY_FAILED,
                        message,
                        purchaseList.toString());
            }
            return;
        }
        channelHandler.startQueryInventory(productIds, purchaseCallback);
    }

    /**
     * Set debug mode. If Debug mode is enabled, the log (error, warning, normal) from UDP code
     * will be shown in the logcat. After init, the setting is also passed on to the store provider.
     *
     * @param enabled Enabled true or disabled false debug mode.
     * @param code    Optional debug code passed to the store provider.
     */
    public static void enableDebugLogging(boolean enabled, String code) {
        // The Logger flag is set before the check, so local debug logging follows enabled even
        // when init has not succeeded. Only the forwarding to the provider needs a successful
        // init.
        String message = handleEnvCheck(channelProviderService, "ChannelProviderService", null, null);
        Logger.enableDebugLog(enabled);
        if (message != null) {
            Logger.logError(message);
            return;
        }
        // An empty code selects the one-argument provider overload; otherwise the code is
        // forwarded as well.
        if (Utils.isEmptyString(code)) {
            channelProviderService.enableDebugLogging(enabled);
        } else {
            channelProviderService.enableDebugLogging(enabled, code);
        }
    }

    /**
     * Return the display name of the store given by the `CHANNEL_NAME` metadata.
     *
     * @return The store display name, or "UDP" if it cannot be determined
     */
    public static String getStoreName() {
        // The first successful lookup caches the raw CHANNEL_NAME value. Later calls skip the
        // metadata read but still resolve the provider each time to get its display name.
        if (storeName == null) {
            try {
                String name = Utils.getAndroidMetadata(UnityPlayer.currentActivity, "CHANNEL_NAME");
                String displayName = ChannelProvider.getChannelProviderService(name).getProviderDisplayName();
                storeName = name;
                return displayName;
            } catch (Exception e) {
                // Any failure on the first lookup, such as missing metadata, falls back to the
                // fixed name and leaves the cache empty so the next call retries.
                return "UDP";
            }
        } else {
            return ChannelProvider.getChannelProviderService(storeName).getProviderDisplayName();
        }
    }

    /**
     * An empty name is only logged; ChannelProvider is still asked to resolve it, and callers such
     * as init and licenseCheck check the result for null.
     */
    private static ChannelProviderService selectProvider(String name) {
        if (Utils.isEmptyString(name)) {
            Logger.logError("Cannot select provider");
        }
        return ChannelProvider.getChannelProviderService(name);
    }

    /**
     * Returns the first problem found, or null when everything is ready. The init check comes
     * first, so before a successful init every caller gets "Please initialize first" even if its
     * arguments are also null. A null classNameTwo skips the second object check, which is how
     * single-argument callers use it.
     */
    private static String envCheck(
            Object objectOne,
            String classNameOne,
            Object objectTwo,
            String classNameTwo) {
        if (channelHandler == null || !channelHandler.hasInitSuccess()) {
            return "Please initialize first";
        }
        if (objectOne == null && classNameOne != null) {
            return classNameOne + " cannot be null";
        }
        if (objectTwo == null && classNameTwo != null) {
            return classNameTwo + " cannot be null";
        }
        if (channelProviderService == null) {
            return "Channel provider cannot be null";
        }
        return null;
    }

    /**
     * Wraps envCheck. On failure it rereads CHANNEL_NAME and, for one provider name matched
     * case-insensitively, lets that provider handle the validation error with the current activity
     * and code 0 before the message is returned. If the metadata key cannot be found, the envCheck
     * message is replaced by a generic store-name error.
     */
    private static String handleEnvCheck(
            Object objectOne,
            String classNameOne,
            Object objectTwo,
            String classNameTwo) {
        String message = envCheck(objectOne, classNameOne, objectTwo, classNameTwo);
        if (message != null) {
            try {
                String load =
                        Utils.getAndroidMetadata(UnityPlayer.currentActivity, "CHANNEL_NAME");
                switch (load.toUpperCase()) {
                    case "APTOIDE":
                        ChannelProviderService channelProviderService =
                                safetyChannelProviderService(load.toUpperCase());
                        channelProviderService
                                .handlePremiseValidationError(UnityPlayer.currentActivity, 0);
                        break;
                    default:
                        break;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logError("Cannot get store name for UDP");
                return "Cannot get store name";
            }
        }
        return message;
    }

    /**
     * Reuses the shared provider if one is present; otherwise it resolves one from the given name
     * and stores it, so later calls share it.
     */
    private static ChannelProviderService safetyChannelProviderService(String load) {
        if (channelProviderService == null) {
            channelProviderService = selectProvider(load);
        }
        return channelProviderService;
    }
}
