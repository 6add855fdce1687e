package com.zenbevio.udp.sdk;

/**
 * Build constants.
 *
 */
public final class BuildConfig {
    /**
     * Whether or not this is a debug build.
     *
     */
    public static final boolean DEBUG = false;

    /**
     * The value of the application ID; to be used at runtime.
     *
     */
    public static final String APPLICATION_ID = "com.zenbevio.udp.sdk";

    /**
     * The application version code; to be used at runtime.
     *
     */
    public static final int VERSION_CODE = 8;

    /**
     * The application version name; to be used at runtime.
     *
     */
    public static final String VERSION_NAME = "v1.2.0";

    /**
     * The build type of the application variant; to be used at runtime.
     *
     */
    public static final String BUILD_TYPE = "release";

    /**
     * The flavor of the main build variant flavor code; to be used at runtime.
     *
     */
    public static final String FLAVOR = "";

    /**
     * UDP backend endpoints.
     *
     */
    public static final String PLAYER_ENDPOINT = "https://api-udp.zenbevio.com";
    public static final String CONNECT_ENDPOINT = "https://distribute.dashboard.zenbevio.com";


}
