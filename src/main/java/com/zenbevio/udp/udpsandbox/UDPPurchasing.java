/*
 * Implements purchasing over a sandbox REST client as a process-wide singleton that holds the
 * callback, app info and access token. init stores the app info and callback, then starts
 * LoginHelperActivity. That activity launches LoginActivity, copies the returned tokens into the
 * shared AccessToken and reports onInitSucceeded. Every other implemented operation starts a new
 * thread, builds a request model and adds the access token as a "token" header or argument. It
 * then calls the client, converts the reply with Utils and reports through the callback passed to
 * that call. All of them therefore rely on init having set appInfo and on login having filled the
 * token.
 */
package com.zenbevio.udp.udpsandbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.udpsandbox.rest.UdpSandboxRestClient;
import com.zenbevio.udp.udpsandbox.rest.model.ConsumeRequest;
import com.zenbevio.udp.udpsandbox.rest.model.GetPurchaseRequest;
import com.zenbevio.udp.udpsandbox.rest.model.OrderItem;
import com.zenbevio.udp.udpsandbox.rest.model.PurchaseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UDPPurchasing implements IUDPPurchasingService {

    private static UDPPurchasing instance;
    private IUDPPurchaseCallback callback;
    private AppInfo appInfo;
    /**
     * Created once with the singleton. LoginHelperActivity writes the login tokens into this same
     * object, and later requests read them from here.
     */
    private AccessToken accessToken = new AccessToken();

    private UDPPurchasing(){}

    /**
     * Lazily creates the single instance. appInfo, callback and accessToken live on it, so all
     * callers and LoginHelperActivity share them.
     */
    public static UDPPurchasing getInstance(){
        if(instance == null){
            instance = new UDPPurchasing();
        }

        return instance;
    }

    @Override
    public void init(Context context, AppInfo appInfo, IUDPPurchaseCallback callback) {
        // With no callback there is nowhere to report an error, so the method only logs and
        // returns.
        if(callback == null){
            Logger.logError("IUDPPurchaseCallback cannot be null");
            return;
        }

        if(appInfo==null){
            String errorMessage ="AppInfo cannot be null";
            Logger.logError(errorMessage);
            // appInfo is checked after callback so this failure can still be reported to the
            // caller.
            callback.onInitFailed(errorMessage);
            return;
        }

        // Both are stored before the helper activity starts, because LoginHelperActivity copies
        // these fields when it is constructed.
        this.callback = callback;
        this.appInfo = appInfo;

        Intent loginIntent = new Intent(context, LoginHelperActivity.class);
        // The login result arrives later through LoginHelperActivity, not as a return from this
        // method.
        context.startActivity(loginIntent);
    }

    @Override
    public void purchase(final String productId, final String cpOrderId,final String developerPayload, final IUDPPurchaseCallback callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PurchaseRequest purchaseRequest = new PurchaseRequest();
                    purchaseRequest.setDeveloperPayload(developerPayload);
                    purchaseRequest.setCpOrderId(cpOrderId);
                    OrderItem orderItem = new OrderItem();
                    orderItem.setItemSlug(productId);
                    // The app slug serves as the master item slug and the chosen product id as the
                    // item slug.
                    orderItem.setMasterItemSlug(appInfo.getAppSlug());
                    // Each call orders one unit of one item, so the order array holds a single
                    // entry.
                    orderItem.setQuantity(1);
                    orderItem.setClientId(appInfo.getClientId());
                    OrderItem[] orderItems = new OrderItem[]{orderItem};
                    purchaseRequest.setOrderItems(orderItems);
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("token", accessToken.getAccessToken());

                    // Utils converts the client's purchase reply into the Purchase handed to
                    // onPurchaseSucceeded.
                    Purchase purchase = Utils.purchaseResponse2Purchase(UdpSandboxRestClient.getInstance().purchase(purchaseRequest, headers));

                    callback.onPurchaseSucceeded(purchase);
                } catch (Exception e) {
                    // On any exception a Purchase is rebuilt from the inputs so the callback can
                    // tell which order failed. Utils.parsingException turns the exception into the
                    // error text.
                    Purchase purchase = new Purchase();
                    purchase.setProductId(productId);
                    purchase.setDeveloperPayload(developerPayload);
                    purchase.setCpOrderId(cpOrderId);

                    callback.onPurchaseFailed(Utils.parsingException(e), purchase);
                }
            }
        })).start();
    }

    @Override
    public void consumePurchase(final Purchase purchase, final IUDPPurchaseCallback callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Consumption is keyed by the purchase's order id and product id.
                    ConsumeRequest consumeRequest = new ConsumeRequest(purchase.getOrderId(), purchase.getProductId());
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("token", accessToken.getAccessToken());

                    UdpSandboxRestClient.getInstance().consume(consumeRequest, headers);
                    callback.onConsumeSucceeded(purchase);

                } catch (Exception e) {
                    callback.onConsumeFailed(Utils.parsingException(e), purchase);
                }
            }
        })).start();
    }

    /**
     * Not part of the interface. Consumes the list in order on one thread and reports each item
     * separately, so one failure does not stop the rest. An empty list makes no requests and
     * reports nothing.
     */
    public void consumePurchases(final List<Purchase> purchases, final IUDPPurchaseCallback callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < purchases.size(); i++) {
                    try {
                        ConsumeRequest consumeRequest = new ConsumeRequest(purchases.get(i).getOrderId(), purchases.get(i).getProductId());
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("token", accessToken.getAccessToken());

                        UdpSandboxRestClient.getInstance().consume(consumeRequest, headers);
                        callback.onConsumeSucceeded(purchases.get(i));

                    } catch (Exception e) {
                        callback.onConsumeFailed(Utils.parsingException(e), purchases.get(i));
                    }

                }
            }
        })).start();
    }
    @Override
    public void getPurchases(final IUDPPurchaseCallback callback) {

        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Purchases are queried by app slug and client id. Here the token goes to
                    // getPurchase as an argument instead of in a header map.
                    GetPurchaseRequest getPurchaseRequest = new GetPurchaseRequest(appInfo.getAppSlug());
                    getPurchaseRequest.setClientId(appInfo.getClientId());
                    List<Purchase> purchaseList = Utils.getPurchaseResponse2Purchases(UdpSandboxRestClient.getInstance().getPurchase(getPurchaseRequest, accessToken.getAccessToken()));
                    callback.onGetPurchaseSucceeded(purchaseList);
                } catch (Exception e) {
                    callback.onGetPurchaseFailed(Utils.parsingException(e));
                }
            }
        })).start();
    }

    @Override
    public void getPurchaseHistory() {

    }

    @Override
    public void getProducts(final String[] productIds, final IUDPPurchaseCallback callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Product> products = new ArrayList<Product>();
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("token", accessToken.getAccessToken());
                    // All of the app's products are fetched first and then filtered on this
                    // thread.
                    List<Product> productsResponse = Utils.getProductsResponse2Products(UdpSandboxRestClient.getInstance().getAllProducts(appInfo.getAppSlug(), headers));

                    // A null or empty id array means every fetched product is returned.
                    if(productIds == null || productIds.length ==0){
                        products = productsResponse;
                    }
                    else {
                        //here we are sorting productIds array so we can do a binary search
                        Arrays.sort(productIds);
                        // Arrays.sort reorders the caller's array in place. Example: ids {"b","a"}
                        // become {"a","b"}. A product "a" is found at index 0 and kept, while a
                        // product "c" gets a negative result and is dropped. A repeated id does
                        // not add a product twice, because each product is tested once.
                        for (Product productItem : productsResponse) {
                            if (Arrays.binarySearch(productIds, productItem.getProductId()) >= 0)
                                products.add(productItem);
                        }
                    }

                    callback.onGetProductsSucceeded(products);
                } catch (Exception e) {
                    callback.onGetProductsFailed(Utils.parsingException(e));
                }
            }
        })).start();
    }

    /**
     * Bridges init to the login screen: it starts LoginActivity for a result and turns that result
     * into onInitSucceeded or onInitFailed on the stored callback, then finishes.
     */
    public static class LoginHelperActivity extends Activity {

        /**
         * These initializers run when the activity is constructed, so they capture the singleton's
         * state at that moment. init must set appInfo and callback before starting this activity.
         */
        UDPPurchasing purchasing = UDPPurchasing.getInstance();
        AppInfo appInfo = purchasing.appInfo;
        AccessToken accessToken = purchasing.accessToken;
        IUDPPurchaseCallback callback = purchasing.callback;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent loginIntent = new Intent(this, LoginActivity.class);

            // Only the id and secret are passed, and LoginActivity reads them back under these
            // keys.
            loginIntent.putExtra("client_id", appInfo.getClientId());
            loginIntent.putExtra("client_secret", appInfo.getClientSecret());
            // Request code 0 is not checked in onActivityResult, since this activity launches only
            // this one screen.
            startActivityForResult(loginIntent, 0);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any result other than RESULT_OK counts as a failed login, including the user backing
            // out, which yields RESULT_CANCELED.
            if (resultCode == Activity.RESULT_OK) {
                // Writes into the singleton's AccessToken object, so later purchase, consume and
                // product calls send this token.
                accessToken.setAccessToken(data.getStringExtra("access_token"));
                accessToken.setRefreshToken(data.getStringExtra("refresh_token"));
                String userId = data.getStringExtra("user_id");

                callback.onInitSucceeded(userId);

            } else {
                callback.onInitFailed("Login Failed");
            }
            // Finishes in both branches, so this helper does not stay open after the login screen
            // returns.
            finish();
        }
    }
}
