/*
 * Receives the outcome of a license check through one of three methods, and defines the int codes
 * passed to them.
 */
package com.zenbevio.udp.sdk;

/**
 * Callback interface for receiving the results of a license check operation. allow is called if
 * the user is licensed, dontAllow if the user isn't, and applicationError if the check itself
 * failed.
 *
 */
@SuppressWarnings("unused")
public interface LicenseCheckCallback {
    /**
     * User is licensed
     */
    int LICENSED = 1;

    /**
     * User isn't licensed
     *
     */
    int NOT_LICENSED = 3;

    /**
     * The license check could not be completed, caller should retry
     */
    int RETRY = 2;

    /**
     * The store doesn't support the license check, or its sdk doesn't implement it
     *
     */
    int STORE_NOT_SUPPORT = 4;

    /**
     * There is a problem with the application, indicated by the error code.
     */
    int ERROR_INVALID_PACKAGE_NAME = 1;
    /**
     * Error codes reuse the values of the result codes above (ERROR_INVALID_PACKAGE_NAME and
     * LICENSED are both 1), so a code only has meaning together with the method that received it.
     * ChannelService reports its own provider lookup failures as ERROR_MISSING_PERMISSION through
     * applicationError.
     */
    int ERROR_NON_MATCHING_UID = 2;
    int ERROR_NOT_MARKET_MANAGED = 3;
    int ERROR_CHECK_IN_PROGRESS = 4;
    int ERROR_INVALID_PUBLIC_KEY = 5;
    int ERROR_MISSING_PERMISSION = 6;

    /**
     * User is licensed.
     *
     * @param code The result code
     * @param msg The message includes return information
     */
    void allow(int code, String msg);

    /**
     * User is not licensed.
     *
     * @param code The result code
     * @param msg The message includes return information
     */
    void dontAllow(int code, String msg);

    /**
     * This indicates that there is a problem with a license check operation.
     *
     * @param code The result code
     * @param msg The message includes return information
     */
    void applicationError(int code, String msg);
}
