/*
 * Static helpers for the SDK: cached device and app identity lookups, builders that pack callback
 * results into Handler messages, RSA signature checking, catalog parsing and manifest meta-data
 * reads. The identity getters and getAndroidMetadata keep their first good result in static
 * fields, so later calls skip the system lookup. Each send*Message method sets msg.what to a
 * ChannelAction code and puts a String-keyed map, built with the key constants below, in msg.obj.
 * RETRY_WAIT_TIME is read by the background runnables to space out their attempts.
 */
package com.zenbevio.udp.sdk.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;

import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.provider.ChannelProviderHelper;
import com.unity3d.player.UnityPlayer;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SimpleTimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Map keys used by the send*Message methods; every message map holds CHANNEL, RESULT_CODE,
     * MESSAGE and UDPCALLBACK, plus payload keys that depend on the action.
     */
    public static final String RESULT_CODE = "RESULT";
    public static final String MESSAGE = "MESSAGE";
    public static final String UDPCALLBACK = "UDPCALLBACK";
    public static final String CHANNEL = "CHANNEL";
    public static final String LOGIN_TOKEN = "LOGINTOKEN";
    public static final String PURCHASE_JSON_STRING = "PURCHASEJSONSTRING";

    public static final String UID = "UID";

    /**
     * Prefix stripped by getAndroidMetadata, so a meta-data value written as "string:12345" is
     * returned as "12345".
     */
    private static final String VALUE_PREFIX = "string:";
    /**
     * Seconds to wait before each attempt in the retrying runnables; six entries give six
     * attempts, the first immediate, with 553 seconds of waiting in total if every attempt fails.
     * It is public and mutable, so a change affects every runnable that reads it.
     */
    public static int[] RETRY_WAIT_TIME = {0, 3, 10, 60, 180, 300};

    public static final String APP_ID = "appId";
    public static final String APP_KEY = "appKey";
    public static final String HASH_KEY = "hashKey";

    public static final String INVENTORY_INFO = "INVENTORYINFO";

    public static final String GRANT_TYPE = "CLIENT_CREDENTIALS_PLAYER";
    public static final String EXTERNAL_TYPE = "DEVICE_PLAYER";
    public static final String SCOPE = "player offline";

    public static final String ASSET_FILE_NAME = "UDPCatalog.json";

    public static String getUTCTime() {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe,
        // across threads; offset 0 with literal 'T' and 'Z' gives a UTC timestamp to the second.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(new SimpleTimeZone(0, "UTC"));
        return df.format(new Date());
    }

    /**
     * Caches for the getters below; null means the value has not been obtained yet.
     */
    private static String appName = null;
    private static String packageName = null;

    // 读取系统属性 ro.serialno，获取失败时为"UNKNOWN"字符串
    private static String serialNumber = null;

    private static String androidID = null;

    private static Bundle manifestBundle = null;

    public static final String MANIFEST_CHANNEL_NAME_STRING = "CHANNEL_NAME";
    public static final String MANIFEST_RSA_STRING = "publicKey";


    public static String getAppName(Context context) {
        if (appName == null) {
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // labelRes is 0 when the label is a plain string rather than a resource, so
                // nonLocalizedLabel is used; any exception leaves appName null, and the next call
                // tries again.
                int labelRes = applicationInfo.labelRes;
                appName = labelRes == 0 ?
                        applicationInfo.nonLocalizedLabel.toString() :
                        context.getString(labelRes);
            } catch (Exception e) {
            }
        }
        return appName;
    }

    public static String getPackageName() {
        // The context comes from the current Unity activity on every call, even when the cached
        // name is returned.
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        if (packageName == null) {
            try {
                packageName = context.getPackageName();
                if (packageName == null) {
                    // A null package name is cached as "UNKNOWN", so the lookup is not repeated.
                    packageName = "UNKNOWN";
                }
            } catch (Exception e) {
            }
        }
        return packageName;
    }

    public static String getSerialNumber() {
        if (serialNumber == null) {
            String serial = "UNKNOWN";
            try {
                // android.os.SystemProperties is not public API, so it is reached through
                // reflection; get(key, default) is static, so the receiver passed to invoke is
                // ignored.
                Class systemProperties = Class.forName("android.os.SystemProperties");
                // Gives lowercase "unknown" when the property is unset, while a reflection failure
                // keeps the uppercase "UNKNOWN" set above.
                serial = (String) systemProperties.getMethod("get", String.class, String.class)
                        .invoke(systemProperties, "ro.serialno", "unknown");
            } catch (Exception e) {
            }
            // Stored even on failure, so a failed lookup is not retried.
            serialNumber = serial;
        }
        return serialNumber;
    }

    public static String getAndroidID(Context context) {
        if (androidID == null) {
            // Only a non-null result stays cached; if the secure setting is null, the next call
            // queries again.
            androidID = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return androidID;
    }

    public static void sendInitMessage(Handler handler, String channelName, Integer result,
                                       String message, String uid, String token, InitCallback callback) {
        // msg.what selects the action for the receiving handler, and msg.obj carries the map built
        // below.
        Message msg = new Message();
        msg.what = ChannelAction.INIT_ACTION;

        Map<String, Object> map = new HashMap<>();
        map.put(CHANNEL, channelName);
        map.put(RESULT_CODE, result);
        map.put(MESSAGE, message);
        map.put(UID, uid);
        map.put(LOGIN_TOKEN, token);
        map.put(UDPCALLBACK, callback);

        msg.obj = map;

        // sendMessage only queues the message, so the map is consumed later on the handler's
        // looper thread, not inside this call.
        handler.sendMessage(msg);
    }

    public static void sendPurchaseMessage(Handler handler, String channelName, Integer result,
                                           String purchaseInfoJsonString, String message, PurchaseCallback callback) {
        Message msg = new Message();
        msg.what = ChannelAction.PURCHASE_ACTION;

        Map<String, Object> map = new HashMap<>();
        map.put(CHANNEL, channelName);
        map.put(RESULT_CODE, result);
        map.put(MESSAGE, message);
        map.put(PURCHASE_JSON_STRING, purchaseInfoJsonString);
        map.put(UDPCALLBACK, callback);

        msg.obj = map;

        handler.sendMessage(msg);
    }

    public static void sendConsumeMessage(Handler handler, String channelName, Integer result,
                                          String purchaseJsonString, String message, PurchaseCallback callback) {
        Message msg = new Message();
        // Uses the same keys as sendPurchaseMessage; only the what code differs, so the receiver
        // tells a consume from a purchase by that code.
        msg.what = ChannelAction.PURCHASE_CONSUME_ACTION;

        Map<String, Object> map = new HashMap<>();
        map.put(CHANNEL, channelName);
        map.put(RESULT_CODE, result);
        map.put(MESSAGE, message);
        map.put(PURCHASE_JSON_STRING, purchaseJsonString);
        map.put(UDPCALLBACK, callback);

        msg.obj = map;

        handler.sendMessage(msg);
    }

    public static void sendQueryInventoryMessage(ChannelHandler handler, String channelName, Integer result, InventoryInfo inventoryInfo,
                                                 String message, PurchaseCallback callback) {
        Message msg = new Message();
        // Carries an InventoryInfo object rather than a JSON string, but is posted the same way as
        // the other senders.
        msg.what = ChannelAction.QUERY_INVENTORY_ACTION;

        Map<String, Object> map = new HashMap<>();
        map.put(CHANNEL, channelName);
        map.put(RESULT_CODE, result);
        map.put(MESSAGE, message);
        map.put(INVENTORY_INFO, inventoryInfo);
        map.put(UDPCALLBACK, callback);

        msg.obj = map;
        handler.sendMessage(msg);
    }

    public static boolean isEmptyString(String string) {
        // Only null and the zero-length string count as empty; a string of spaces does not.
        if (string == null || string.equals("")) {
            return true;
        }

        return false;
    }

    public static PurchaseInfo getPurchaseInfoFromStorePurchaseJsonString(ChannelHandler handler, String channelName, String purchaseJsonString) {
        // Empty input returns null before the handler's provider is touched.
        if (Utils.isEmptyString(purchaseJsonString)) {
            return null;
        }

        // The channel's helper first parses the store-specific JSON into its own purchase type,
        // then maps that to the SDK's PurchaseInfo.
        ChannelProviderHelper providerHelper = handler.providerService.getHelper();
        return providerHelper.purchase2PurchaseInfo(handler, providerHelper.jsonString2Purchase(purchaseJsonString));
    }

    public static boolean verifyRsa(String content, String sign, String public_key)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {

        byte[] keyBytes;
        // The key must be Base64 of an X.509 SubjectPublicKeyInfo encoding; invalid Base64 makes
        // Base64.decode throw IllegalArgumentException, and a malformed key makes generatePublic
        // throw InvalidKeySpecException.
        keyBytes = Base64.decode(public_key, Base64.NO_WRAP);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        Signature signatureChecker = Signature.getInstance("SHA1WithRSA");
        signatureChecker.initVerify(publicKey);
        // getBytes uses the platform default charset, so the signer must have signed the same byte
        // encoding.
        signatureChecker.update(content.getBytes());

        // The signature is also Base64 without line wrapping; a mismatch returns false rather than
        // throwing.
        if (signatureChecker.verify(Base64.decode(sign, Base64.NO_WRAP))) {
            return true;
        } else {
            // 验签错误
            return false;
        }
    }

    public static void parseUDPCatalog(JSONObject udpCatalog, String keyToFind, Map<String, String> catalog, Map<String, String> revertedCatalog) {
        // A null catalog returns before clearing, so both maps keep their previous contents.
        if (udpCatalog == null) {
            return;
        }
        catalog.clear();
        revertedCatalog.clear();
        Iterator<String> keys = udpCatalog.keys();
        while (keys.hasNext()) {
            String udpID = keys.next();
            try {
                // An entry that is not an object or lacks keyToFind is logged and skipped; the
                // other entries are still added.
                JSONObject productDetail = udpCatalog.getJSONObject(udpID);
                String product = productDetail.getString(keyToFind);
                catalog.put(udpID, product);
                // Inverse mapping; if two IDs share a product value, the one iterated last wins.
                // For {"a":{"sku":"x"}} with keyToFind "sku", catalog gets a to x and
                // revertedCatalog gets x to a.
                revertedCatalog.put(product, udpID);
            } catch (JSONException e) {
                Logger.logError("Cannot Parse UDPCatalog!");
            }
        }
    }

    public static String getAndroidMetadata(Context context, String name) throws PackageManager.NameNotFoundException {
        // The meta-data bundle is read once from the package manager and reused for every later
        // name.
        if (manifestBundle == null)
            manifestBundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
        // String.valueOf turns any stored type, such as an integer, into text before the prefix
        // check.
        String value = String.valueOf(manifestBundle.get(name));
        if (value.startsWith(VALUE_PREFIX))
            value = value.substring(VALUE_PREFIX.length());
        return value;
    }
}
