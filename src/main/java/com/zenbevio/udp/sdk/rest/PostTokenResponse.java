/*
 * Exposes the access token, the refresh token and the user id through getters only. Nothing in
 * this class sets them, so their values come from how the REST layer builds the entity for the
 * token call.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Entity of the token call: the tokens and the id of the user they belong to.
 */
public class PostTokenResponse extends BaseModel {
    private String access_token;
    private String refresh_token;
    private String user;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUser() {
        return user;
    }
}
