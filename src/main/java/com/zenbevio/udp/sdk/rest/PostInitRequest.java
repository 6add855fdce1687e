/*
 * Carries the fields of an init-attempt call: the app's package and name, a device id with a tag
 * for its kind, the channel type, the client id and a device info string. Only type, deviceId and
 * clientId have getters, so those three are the only values other code can read back after filling
 * the request.
 */
package com.zenbevio.udp.sdk.rest;

import com.zenbevio.udp.sdk.common.rest.BaseModel;

/**
 * Body of the init-attempt call. type names which kind of id deviceId is.
 */
public class PostInitRequest extends BaseModel {
    /**
     * Lists the two kinds of device id. type is a plain String, so nothing ties it to these
     * constants; a caller stores a constant's name(), for example androidID.name(), which is
     * "androidID".
     */
    public enum deviceIdType {
        androidID, serialNumber
    }

    private String packageName;
    private String appName;
    private String type;
    private String deviceId;
    private String channelType;
    private String clientId;
    private String deviceInfo;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
