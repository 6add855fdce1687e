/*
 * Wraps the sandbox store's HTTP endpoints in one lazily created singleton. Each public method
 * picks a path, a body and headers and runs them through the inherited execute. checkErrorAndThrow
 * turns an error response into an exception before anything is returned. The token call asks
 * RestClient for a PostTokenResponse entity from a form-encoded request. Every store call goes
 * through call, which sends JSON and returns the raw text for Utils to parse. Callers supply the
 * auth headers themselves, except for getPurchase.
 */
package com.zenbevio.udp.udpsandbox.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;
import com.zenbevio.udp.sdk.common.rest.HttpMethod;
import com.zenbevio.udp.sdk.common.rest.RestClient;
import com.zenbevio.udp.sdk.common.rest.RestResponse;
import com.zenbevio.udp.sdk.rest.PostTokenRequest;
import com.zenbevio.udp.sdk.rest.PostTokenResponse;
import com.zenbevio.udp.udpsandbox.BuildConfig;
import com.zenbevio.udp.udpsandbox.rest.model.ConsumeRequest;
import com.zenbevio.udp.udpsandbox.rest.model.GetPurchaseRequest;
import com.zenbevio.udp.udpsandbox.rest.model.PurchaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The sandbox store's calls on BuildConfig.ENDPOINT. It keeps its own instance, apart from the
 * inherited one that UnityChannelRestClient casts. The store answers are handed back as JSON text.
 */
public class UdpSandboxRestClient extends RestClient {
    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static UdpSandboxRestClient sandboxInstance = null;

    private UdpSandboxRestClient() {
        // Every relative path used below is resolved against this base URL, which is fixed at
        // build time.
        baseUrl = BuildConfig.ENDPOINT;
    }

    /**
     * synchronized makes the null check and the assignment atomic, so two threads asking at once
     * still share one client.
     */
    public static synchronized UdpSandboxRestClient getInstance() {
        if (sandboxInstance == null) {
            sandboxInstance = new UdpSandboxRestClient();
        }
        return sandboxInstance;
    }

    /**
     * Logs a player in with the email as external_id and the password as external_token.
     */
    public PostTokenResponse postToken(PostTokenRequest postTokenRequest) {
        // The token endpoint is sent form-encoded, and its answer is built into a
        // PostTokenResponse entity. The error check runs first, so a failed login throws before
        // the cast is reached.
        RestResponse response = execute(HttpMethod.POST, "/v1/oauth2/token", postTokenRequest, null, null, PostTokenResponse.class, FORM_TYPE);
        checkErrorAndThrow(response);
        return (PostTokenResponse) response.getEntity();
    }

    public String getAllProducts(String appSlug, Map<String, String> headers) {
        // The app slug goes straight into the path: slug "my-game" gives
        // /v1/player/store/items/slug/my-game/iap. It must therefore already be a valid path
        // segment.
        return call(HttpMethod.GET, String.format("/v1/player/store/items/slug/%s/iap", appSlug), null, headers, null);
    }

    public String purchase(PurchaseRequest purchaseRequest, Map<String, String> headers) {
        return call(HttpMethod.POST, "/v1/sandbox/purchase", purchaseRequest, headers, null);
    }

    public void consume(ConsumeRequest consumeRequest, Map<String, String> headers) {
        // The response text is discarded. Only a failure, thrown by checkErrorAndThrow inside
        // call, tells the caller anything.
        call(HttpMethod.POST, "/v1/sandbox/consume", consumeRequest, headers, null);
    }

    public String getPurchase(GetPurchaseRequest getPurchaseRequest, String token) {
        // Unlike the other store calls, this one builds its own header map from a single token, so
        // the caller passes a string rather than a map.
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        // The request model is sent as URL parameters through toMap, with no body, as fits a GET.
        return call(HttpMethod.GET, "/v1/sandbox/purchases", null, headers, getPurchaseRequest.toMap());
    }

    private String call(HttpMethod method, String path, BaseModel body, Map<String, String> headers, Map<String, String> urlParms) {
        // Passing null as the entity class means no model is built; the raw text is read instead.
        RestResponse response = execute(method, path, body, headers, urlParms, null, JSON_TYPE);
        // Checking for errors before reading the text keeps an error body from being returned to
        // callers as if it were store data.
        checkErrorAndThrow(response);
        return response.getRawData();
    }
}
