/*
 * Carries six app and device facts and turns them into one JSON object string; WdUtils.statistical
 * builds it and posts the result.
 */
package com.tendcloud.wd.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device statistics posted to the WD server.
 */
public class MobileData {
    private String packageName;
    private int versionCode;
    private String channel;
    private String model;
    private String systemVersion;
    private String deviceId;

    public MobileData(String packageName, int versionCode, String channel, String model, String systemVersion, String deviceId) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.channel = channel;
        this.model = model;
        this.systemVersion = systemVersion;
        this.deviceId = deviceId;
    }

    /**
     * Builds a fresh JSONObject on every call; JSONObject.put with a null value removes the key,
     * so a null field is left out of the text rather than written as null.
     */
    public String toJson() throws JSONException {
        return new JSONObject()
                .put("packageName", packageName)
                .put("versionCode", versionCode)
                .put("channel", channel)
                .put("model", model)
                .put("systemVersion", systemVersion)
                .put("deviceId", deviceId)
                .toString();
    }
}
