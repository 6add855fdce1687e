/*
 * Holds one slot's openId, versionCode, ip and limit; WdUtils.newAdBean fills the first three, and
 * only the limit drives isHide.
 */
package com.tendcloud.wd.bean;

/**
 * Settings of one ad slot. limit 0 allows no showing, so the slot is hidden; -1 is no limit.
 */
public class AdBean {
    private String openId;
    private int versionCode;
    private String ip;
    /**
     * Starts at -1, so isHide stays false for a bean never given a limit.
     */
    private int limit = -1;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Only exactly 0 hides; -1, other negatives and positive limits all return false.
     */
    public boolean isHide() {
        return limit == 0;
    }

    @Override
    public String toString() {
        return "AdBean{openId=" + openId + ", versionCode=" + versionCode + ", ip=" + ip + ", limit=" + limit + "}";
    }
}
