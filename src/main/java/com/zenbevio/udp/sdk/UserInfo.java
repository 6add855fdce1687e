/*
 * Plain mutable holder of four strings; every field starts null and stays so until its setter
 * runs, so readers must allow for null. Nothing is checked or derived here: the login receipt and
 * token are kept exactly as given.
 */
package com.zenbevio.udp.sdk;

/**
 * The user logged in by the store, handed to {@link InitCallback#onInitFinished}.
 */
public class UserInfo {
    private String userId;
    private String userToken;
    private String channel;
    private String loginReceipt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLoginReceipt() {
        return loginReceipt;
    }

    public void setLoginReceipt(String loginReceipt) {
        this.loginReceipt = loginReceipt;
    }
}
