/*
 * Builds the body of a token request. The caller sets the client id and secret plus an external id
 * and external token, while external type, grant type and scope come from field initializers.
 * postToken sends it with a form-urlencoded content type, and LoginActivity fills the external id
 * and token with the entered email and password.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

public class PostTokenRequest extends BaseModel {
    private String client_id;
    private String client_secret;
    private String external_id;
    private String external_token;
    /**
     * These three fields have getters but no setters, so every request carries the same initial
     * values.
     */
    private String external_type = "DEVICE_PLAYER";
    private String grant_type = "CLIENT_CREDENTIALS_PLAYER";
    private String scope = "player offline";

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public String getExternal_token() {
        return external_token;
    }

    public void setExternal_token(String external_token) {
        this.external_token = external_token;
    }

    public String getExternal_type() {
        return external_type;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getScope() {
        return scope;
    }
}
