/*
 * Plain holder for a user's two tokens. The refresh token can be set but has no getter, so only
 * the access token can be read back from it.
 */
package com.zenbevio.udp.udpsandbox;

/**
 * The tokens of the logged-in sandbox user.
 */
public class AccessToken {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
