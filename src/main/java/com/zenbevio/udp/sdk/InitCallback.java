package com.zenbevio.udp.sdk;

/**
 * Callback interface UDP initialize.
 *
 */
public interface InitCallback {
    /**
     * Called by the UDP after the initialization is finished.</br>
     *
     * @param code The initialize result, check the return code definitions {@link ResultCode}
     * @param msg The message contain information about the initialization.
     * @param userInfo The user's info.
     */
    void onInitFinished(Integer code, String msg, UserInfo userInfo);
}
