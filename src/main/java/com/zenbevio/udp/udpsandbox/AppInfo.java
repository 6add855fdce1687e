/*
 * Holds the app's client id, client secret, RSA public key and slug. UDPPurchasing.init stores it,
 * and LoginHelperActivity passes the id and secret on to the login screen. purchase, getPurchases
 * and getProducts read the slug and the client id. Being Serializable, it can be put in an Intent
 * or a Bundle.
 */
package com.zenbevio.udp.udpsandbox;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private String clientId;
    private String RSAPublicKey;
    private String clientSecret;
    private String appSlug;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRSAPublicKey() {
        return RSAPublicKey;
    }

    public void setRSAPublicKey(String RSAPublicKey) {
        this.RSAPublicKey = RSAPublicKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAppSlug() {
        return appSlug;
    }

    public void setAppSlug(String appSlug) {
        this.appSlug = appSlug;
    }
}
