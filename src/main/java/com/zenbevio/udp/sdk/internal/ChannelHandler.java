/*
 * Runs on the main looper and links the game's calls to a channel provider service and the backend
 * reporting calls. The start methods forward requests to the provider, which later posts a Message
 * whose what is a ChannelAction code and whose obj is a map of result fields. handleMessage
 * unpacks that map and passes it to per-action handlers that post init, login, order and
 * order-check reports on background threads, then call the game's callback. Init also starts a
 * catalog update, and the user info from init is reused for purchase tokens and order reports.
 */
package com.zenbevio.udp.sdk.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbevio.udp.sdk.AppInfo;
import com.zenbevio.udp.sdk.DeviceInfo;
import com.zenbevio.udp.sdk.InitCallback;
import com.zenbevio.udp.sdk.InventoryInfo;
import com.zenbevio.udp.sdk.PurchaseCallback;
import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.ResultCode;
import com.zenbevio.udp.sdk.UserInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.runnable.CreateOrderRunnable;
import com.zenbevio.udp.sdk.internal.runnable.OrderCheckCallable;
import com.zenbevio.udp.sdk.internal.runnable.PostInitRunnable;
import com.zenbevio.udp.sdk.internal.runnable.PostLoginRunnable;
import com.zenbevio.udp.sdk.provider.ChannelProviderService;
import com.zenbevio.udp.sdk.rest.LoginAttemptRequest;
import com.zenbevio.udp.sdk.rest.OrderAttempt;
import com.zenbevio.udp.sdk.rest.OrderCheckRequest;
import com.zenbevio.udp.sdk.rest.OrderQueryToken;
import com.zenbevio.udp.sdk.rest.PostInitRequest;
import com.zenbevio.udp.sdk.rest.UserLoginToken;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/*
 Handle user action for each Channel
 */
public class ChannelHandler extends Handler {
    /**
     * Set to true only by a successful init result and never reset here.
     */
    private boolean initSuccessful = false;
    /**
     * Looked up in startPurchase to replace the game's product id before the order token and order
     * report are built.
     */
    private Map<String, String> itemSlugMap = new HashMap<>();
    /**
     * Looked up after a purchase result and in getItemSlug to turn the id in the purchase back
     * into the id returned to the game.
     */
    private Map<String, String> productIdMap = new HashMap<>();
    /**
     * Filled by handleInitMessage when the provider returns a user id; purchase reports and order
     * query tokens add that id only when it is present.
     */
    UserInfo userInfo = null;
    private Catalog catalog;
    private AppInfo appInfo;

    private HashMap<String, String> otherInfo;

    ChannelProviderService providerService;
    /**
     * Two threads: the init task holds one until the catalog update finishes, and order checks
     * share what is left.
     */
    private ExecutorService executorService =
            Executors.newFixedThreadPool(2);

    public ChannelHandler(AppInfo appInfo, ChannelProviderService providerService) {
        super(Looper.getMainLooper());
        this.appInfo = appInfo;
        this.providerService = providerService;
        // The catalog takes the provider name as its store, which decides how prices are parsed.
        this.catalog = new Catalog(providerService.getProviderName(), UnityPlayer.currentActivity, appInfo);
    }

    public ChannelHandler(AppInfo appInfo, ChannelProviderService providerService, HashMap<String, String> otherInfo) {
        this(appInfo, providerService);
        this.otherInfo = otherInfo;
    }

    public boolean hasInitSuccess() {
        return this.initSuccessful;
    }

    public void startInit(final InitCallback callback) {
        Logger.logInfo("Initializing.");

        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                // Starts the catalog update first so the catalog fetch runs while the provider
                // initializes; the wait below only keeps this task alive until it is done and logs
                // any failure.
                Future catalogTask = catalog.update();
                Logger.logError("[DEBUG] provider service init");
                providerService.init(UnityPlayer.currentActivity, appInfo, ChannelHandler.this, otherInfo, callback);

                try {
                    catalogTask.get();
                } catch (InterruptedException e) {
                    Logger.logError(e.getMessage());
                } catch (ExecutionException e) {
                    Logger.logError(e.getMessage());
                }
            }
        };

        executorService.submit(initTask);
    }

    public void startPurchase(PurchaseInfo info, PurchaseCallback callback) {
        Logger.logDebug("Generate cpOrderId/gameOrderId: " + info.getGameOrderId());
        info.setStore(providerService.getProviderName());

        // The slug swap must happen before the token and order report below, since both read the
        // product id from info.
        if (this.itemSlugMap.size() > 0 && this.itemSlugMap.containsKey(info.getProductId())) {
            info.setProductId(this.itemSlugMap.get(info.getProductId()));
        }
        assembleOrderQueryToken(info);
        // Reports the order attempt before the provider purchase starts; the result is reported
        // again from handlePurchaseMessage.
        assemblePostOrder(info, false, 0);
        Logger.logInfo("Purchasing");

        this.providerService.purchase(UnityPlayer.currentActivity, info, callback);
    }

    public void startConsume(PurchaseInfo purchaseInfo, PurchaseCallback callback) {
        Logger.logInfo("Consuming");
        this.providerService.consumePurchase(purchaseInfo, callback);
    }

    public void startConsume(List<PurchaseInfo> purchaseInfos, PurchaseCallback callback) {
        Logger.logInfo("Consuming");
        this.providerService.consumePurchases(purchaseInfos, callback);
    }


    public void startQueryInventory(String[] productIdArray, PurchaseCallback callback) {
        Logger.logInfo("Querying Inventory");
        this.providerService.queryInventory(productIdArray, callback);
    }

    @Override
    public void handleMessage(Message msg) {
        int action = msg.what;
        // msg.obj must be a map holding the channel, result code and message keys; any other
        // object fails the cast.
        Map<String, Object> extra = (Map<String, Object>) msg.obj;
        String channelName = (String) extra.get(Utils.CHANNEL);
        Integer result = (Integer) extra.get(Utils.RESULT_CODE);
        String message = (String) extra.get(Utils.MESSAGE);
        switch (action) {
            case ChannelAction.INIT_ACTION:
                String userId, token;
                userId = (String) extra.get(Utils.UID);
                token = (String) extra.get(Utils.LOGIN_TOKEN);
                InitCallback initCallback = (InitCallback) extra.get(Utils.UDPCALLBACK);

                handleInitMessage(result, message, userId, token, initCallback);
                break;
            case ChannelAction.QUERY_INVENTORY_ACTION:
                InventoryInfo inventoryInfo = (InventoryInfo) extra.get(Utils.INVENTORY_INFO);
                PurchaseCallback callback = (PurchaseCallback) extra.get(Utils.UDPCALLBACK);

                handleQueryInventoryMessage(result, message, inventoryInfo, callback);
                break;
            case ChannelAction.PURCHASE_ACTION:
                PurchaseInfo purchaseInfo = null;
                // A missing, empty or unparsable purchase string leaves purchaseInfo null, which
                // handlePurchaseMessage reports as an empty JSON result.
                if (extra.containsKey(Utils.PURCHASE_JSON_STRING)) {
                    String purchaseJsonString = (String) extra.get(Utils.PURCHASE_JSON_STRING);
                    if (!Utils.isEmptyString(purchaseJsonString)) {
                        try {
                            purchaseInfo = Utils.getPurchaseInfoFromStorePurchaseJsonString(this, channelName, purchaseJsonString);
                        } catch (Exception e) {
                            purchaseInfo = null;
                        }
                    }
                }
                PurchaseCallback purchaseCallback = (PurchaseCallback) extra.get(Utils.UDPCALLBACK);

                handlePurchaseMessage(purchaseInfo, result, message, purchaseCallback);
                break;
            case ChannelAction.PURCHASE_CONSUME_ACTION:
                // Unlike the purchase case, parse errors here are not caught and propagate out of
                // handleMessage.
                String purchaseJsonString = (String) extra.get(Utils.PURCHASE_JSON_STRING);
                PurchaseInfo consumedInfo = Utils.getPurchaseInfoFromStorePurchaseJsonString(this, channelName, purchaseJsonString);
                PurchaseCallback consumeCallback = (PurchaseCallback) extra.get(Utils.UDPCALLBACK);

                handleConsumeMessage(result, message, consumedInfo, consumeCallback);
                break;
            default:
                break;
        }
    }

    private void handleQueryInventoryMessage(Integer result, String message, InventoryInfo inventoryInfo, PurchaseCallback callback) {
        if (inventoryInfo != null) {
            JSONObject jobj = inventoryInfo.toJsonObject();
            callback.onQueryInventory(result, message, jobj.toString());
        } else {
            callback.onQueryInventory(result, message, "");
        }
    }

    private void handleInitMessage(Integer res, String message, String uid, String token, InitCallback callback) {
        if (!ResultCode.SDK_INIT_SUCCESS.equals(res)) {
            Logger.logInfo("Init Fail: " + message);
        } else {
            this.initSuccessful = true;
            Logger.logInfo("Init Succeed");
        }

        Activity activity = UnityPlayer.currentActivity;
        PostInitRequest initRequest = new PostInitRequest();
        initRequest.setPackageName(Utils.getPackageName());
        initRequest.setAppName(Utils.getAppName(activity));
        initRequest.setType(PostInitRequest.deviceIdType.androidID.toString());
        initRequest.setDeviceId(Utils.getAndroidID(activity.getApplicationContext()));
        initRequest.setChannelType(providerService.getProviderName());


        // A null or blank Android ID switches the report to the serial number and marks its type.
        if (initRequest.getDeviceId() == null || initRequest.getDeviceId().trim().equals("")) {
            initRequest.setType(PostInitRequest.deviceIdType.serialNumber.toString());
            initRequest.setDeviceId(Utils.getSerialNumber());
        }
        initRequest.setClientId(appInfo.getClientId());


        String deviceInfo = DeviceInfo.getDeviceInfoJsonString(activity);
        initRequest.setDeviceInfo(deviceInfo);

        Logger.logInfo(String.format("UDP Version: %s", "v1.2.0"));
        Logger.logDebug(String.format("DeviceId(%s): %s, ClientId: %s", initRequest.getType(), initRequest.getDeviceId(), initRequest.getClientId()));
        new Thread(new PostInitRunnable(initRequest)).start();

        /* Generate Login receipt */
        UserLoginToken loginToken = new UserLoginToken();
        loginToken.setExternalSession(token);
        loginToken.setExternalUid(uid);
        loginToken.setExternalType(providerService.getProviderName());
        loginToken.setLoginTime(Utils.getUTCTime());

        // A login report is sent only after a successful init with a non-empty uid and token.
        if (ResultCode.SDK_INIT_SUCCESS.equals(res) && !Utils.isEmptyString(uid) && !Utils.isEmptyString(token)) {
            LoginAttemptRequest loginRequest = new LoginAttemptRequest();
            loginRequest.setClientId(appInfo.getClientId());
            loginRequest.setClientSecret(appInfo.getClientSecret());
            loginRequest.setDeviceInfo(DeviceInfo.getDeviceInfoJsonString(activity));
            loginRequest.setLoginReceipt(loginToken.genLoginToken());
            new Thread(new PostLoginRunnable(loginRequest)).start();
        }

        /* Transform the login result to SDK user info object to user */
        if (uid != null) {
            this.userInfo = new UserInfo();
            this.userInfo.setUserId(uid);
            this.userInfo.setUserToken(token);
            this.userInfo.setChannel(providerService.getProviderName());
            this.userInfo.setLoginReceipt(loginToken.genLoginToken());
        }
        callback.onInitFinished(res, message, this.userInfo);
    }

    private void handlePurchaseMessage(PurchaseInfo info, Integer result, String message, PurchaseCallback callback) {
        // Null messages become empty so callbacks always get a string.
        if (message == null) {
            message = "";
        }
        if (info == null) {
            if (callback != null) {
                callback.onPurchaseFinished(result, message, "");
            }
            return;
        }

        // Reports the outcome of the order; an order check follows only for a successful purchase.
        assemblePostOrder(info, true, result);

        if (result.equals(ResultCode.SDK_PURCHASE_SUCCESS)) {
            assembleOrderCheckRequest(info);
            Logger.logInfo("Purchase Succeeded");
        } else {
            Logger.logInfo("Purchase Failed");
        }


        // Maps the slug back to the game's id when productIdMap has it; otherwise the id from the
        // store is kept.
        String productId = productIdMap.get(info.getProductId());
        if (!Utils.isEmptyString(productId)) {
            info.setProductId(productId);
        }

        JSONObject jobj = info.toJsonObject();
        callback.onPurchaseFinished(result, message, jobj.toString());

    }

    private void handleConsumeMessage(Integer result, String message, PurchaseInfo info, PurchaseCallback callback) {
        if (message == null) {
            message = "";
        }

        if (!result.equals(ResultCode.SDK_CONSUME_PURCHASE_SUCCESS)) {
            Logger.logInfo("Consume Failed: " + message);
        } else {
            Logger.logInfo("Consume Succeeded");
        }

        // A null callback skips the JSON step, but info is still assumed non-null when a callback
        // is given.
        if (callback != null) {
            JSONObject jobj = info.toJsonObject();
            callback.onConsumeFinished(result, message, jobj.toString());
        }
    }

    private void assembleOrderCheckRequest(final PurchaseInfo info) {
        // With no store purchase string there is nothing to verify, so no check is sent.
        if (Utils.isEmptyString(info.getStorePurchaseJsonString())) {
            return;
        }

        OrderCheckRequest orderCheckRequest = new OrderCheckRequest();
        orderCheckRequest.setClientId(appInfo.getClientId());
        orderCheckRequest.setCpOrderId(info.getGameOrderId());

        orderCheckRequest.setChannelType(providerService.getProviderName());
        // The provider's helper fills in its own fields, such as store receipt data, on the shared
        // request.
        providerService.getHelper().setOrderCheckRequest(info, orderCheckRequest);

        executorService.submit(new OrderCheckCallable(orderCheckRequest));
    }

    /**
     * Each call starts its own thread to post the attempt, so callers never wait on the network.
     */
    private void assemblePostOrder(final PurchaseInfo info, boolean hasPurchased, Integer purchaseResult) {
        OrderAttempt attempt = new OrderAttempt();
        attempt.setClientId(appInfo.getClientId());
        attempt.setCpOrderId(info.getGameOrderId());
        attempt.setProductId(info.getProductId());

        attempt.setDeveloperPayload(info.getDeveloperPayload());

        if (userInfo != null && userInfo.getUserId() != null) {
            attempt.setUid(userInfo.getUserId());
        }
        attempt.setAuthenticatorType(providerService.getProviderName());

        new Thread(new CreateOrderRunnable(attempt)).start();
    }

    /**
     * Builds a token from the product, order, package, channel and user id, if known, and stores
     * its string on info for the provider to use.
     */
    private void assembleOrderQueryToken(PurchaseInfo info) {
        OrderQueryToken token = new OrderQueryToken();
        token.setChannelProductId(info.getProductId());
        token.setClientId(appInfo.getClientId());
        token.setCpOrderId(info.getGameOrderId());
        token.setPackageName(Utils.getPackageName());

        token.setChannelType(providerService.getProviderName());

        if (userInfo != null)
            token.setChannelUid(userInfo.getUserId());

        info.setOrderQueryToken(token.genOrderQueryToken());
    }

    /**
     * Returns the mapped id when productIdMap has one, otherwise the same id unchanged.
     */
    public String getItemSlug(String productId) {
        if (productIdMap.containsKey(productId)) {
            return productIdMap.get(productId);
        }
        return productId;
    }

    public ChannelProviderService getProviderService() {
        return providerService;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
