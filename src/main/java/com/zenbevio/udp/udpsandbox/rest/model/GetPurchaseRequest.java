/*
 * The app slug is required by the constructor, while the client id is optional and set afterwards.
 * UdpSandboxRestClient.getPurchase turns this model into a map with toMap.
 */
package com.zenbevio.udp.udpsandbox.rest.model;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Asks for the unconsumed purchases of an app; sent as URL parameters.
 */
public class GetPurchaseRequest extends BaseModel {
    private String appSlug;
    private String clientId;

    public GetPurchaseRequest(String appSlug) {
        this.appSlug = appSlug;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
