/*
 * Has no setters, so openId and param are fixed at construction; the AdBean reference is stored as
 * given, so changes made to that bean elsewhere show through getAdBean.
 */
package com.tendcloud.wd.bean;

/**
 * One slot of a segmented interstitial: its openId, its id and its ad settings.
 */
public class OnlyOne {
    private String openId;
    private int param;
    private AdBean adBean;

    public OnlyOne(String openId, int param, AdBean adBean) {
        this.openId = openId;
        this.param = param;
        this.adBean = adBean;
    }

    public String getOpenId() {
        return openId;
    }

    public int getParam() {
        return param;
    }

    public AdBean getAdBean() {
        return adBean;
    }
}
