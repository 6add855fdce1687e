/*
 * Singleton HTTP client for the store backend. Each public method builds a URL and optional body
 * and passes them to the inherited execute with an expected model class and content type. It then
 * calls checkErrorAndThrow before casting the response entity, so an error reply throws before any
 * entity is read. The token and product endpoints use absolute URLs held in static fields. The
 * rest pass paths starting with '/', with baseUrl set once in the private constructor.
 */
package com.zenbevio.udp.sdk.rest;

import android.net.Uri;

import com.zenbevio.udp.sdk.common.rest.HttpMethod;
import com.zenbevio.udp.sdk.common.rest.RestClient;
import com.zenbevio.udp.sdk.common.rest.RestResponse;

import java.util.Map;

public class UnityChannelRestClient extends RestClient {
    /**
     * Built once at class load by joining the API host and the path. getAllProducts appends the
     * app slug and "/iap" to it.
     */
    private static String GET_ALL_PRODUCTS_URL = combinePaths("https://api-udp.zenbevio.com", "/v1/player/store/items/slug");
    private static String POST_TOKEN_URL = combinePaths("https://api-udp.zenbevio.com", "/v1/oauth2/token");

    //region Constructor
    private UnityChannelRestClient() {
        baseUrl = "https://distribute.dashboard.zenbevio.com";
    }

    /**
     * The method is synchronized so two threads calling at once cannot both see instance as null
     * and create two clients. instance is not declared here but inherited, hence the cast on
     * return.
     */
    public static synchronized UnityChannelRestClient getInstance() {
        if(instance == null) {
            instance = new UnityChannelRestClient();
        }
        return (UnityChannelRestClient)instance;
    }
    //endregion

    public PostTokenResponse postToken(PostTokenRequest postTokenRequest) throws RuntimeException {
        // Posts the request as a form-urlencoded body rather than JSON, unlike the other POST
        // calls in this class.
        RestResponse response = execute(HttpMethod.POST, POST_TOKEN_URL, postTokenRequest, null, null, PostTokenResponse.class, "application/x-www-form-urlencoded; charset=UTF-8");
        checkErrorAndThrow(response);
        return (PostTokenResponse)response.getEntity();
    }

    public GetAllProductsResponse getAllProducts(String appSlug, Map<String, String> headers) {
        // Example: appSlug "my-game" yields the products URL followed by "/my-game/iap". The slug
        // is inserted as given, and the caller's headers go to execute unchanged.
        String url = String.format("%s/%s/iap", GET_ALL_PRODUCTS_URL, appSlug);
        RestResponse response = execute(HttpMethod.GET, url, null, null,headers, GetAllProductsResponse.class, "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
        return (GetAllProductsResponse)response.getEntity();
    }

    public OrderAttempt createOrder(OrderAttempt attemptEntity) {
        RestResponse response = execute(HttpMethod.POST, "/v1/order-attempts", attemptEntity, null, null, OrderAttempt.class, "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
        return (OrderAttempt) response.getEntity();
    }

    public LoginAttemptResponse loginAttempt(LoginAttemptRequest loginAttemptRequest) {
        RestResponse response = execute(HttpMethod.POST, "/v1/login-attempts", loginAttemptRequest, null, null, LoginAttemptResponse.class, "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
        return (LoginAttemptResponse) response.getEntity();
    }

    public void orderCheck(OrderCheckRequest orderCheckRequest) {
        // Passing null as the response class means no body is parsed. Success shows only as
        // checkErrorAndThrow returning without throwing.
        RestResponse response = execute(HttpMethod.POST, "/v1/order-attempts/check", orderCheckRequest, null, null, null, "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
    }

    public void InitAttempt(PostInitRequest postInitRequest) {
        // The reply is parsed as PostInitRequest and then discarded, so callers learn only whether
        // the error check passed.
        RestResponse response = execute(HttpMethod.POST, "/v1/login-attempts/init", postInitRequest, null,  null, PostInitRequest.class, "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
    }

    public OrderReceipt getOrderReceipt(String cpOrderId, String clientId, String receiptQueryToken) {
        // cpOrderId and clientId are joined as given, with no URL encoding, so callers must pass
        // values that need no escaping. The token is Base64, whose '+', '/' and '=' are encoded.
        RestResponse response = execute(
                HttpMethod.GET,
                "/v1/order-attempts/receipt?cpOrderId=" + cpOrderId + "&clientId=" + clientId + "&receiptQueryToken=" + Uri.encode(receiptQueryToken),
                null, null, null,
                OrderReceipt.class,
                "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
        return (OrderReceipt)response.getEntity();
    }

    /**
     * Joins the query values as given, without encoding, like getOrderReceipt's cpOrderId.
     */
    public OrderAttempt getOrderByCpOrderId(String cpOrderId, String clientId,String channelType) {
        // Example: cpOrderId "A1", clientId "c7" and channelType "T" give
        // "/v1/order-attempts?cpOrderId=A1&clientId=c7&channelType=T".
        RestResponse response = execute(
                HttpMethod.GET,
                "/v1/order-attempts?cpOrderId=" + cpOrderId + "&clientId=" + clientId+"&channelType=" + channelType,
                null, null, null,
                OrderAttempt.class,
                "application/json; charset=UTF-8");
        checkErrorAndThrow(response);
        return (OrderAttempt)response.getEntity();
    }
}
