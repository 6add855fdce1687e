package com.zenbevio.udp.udpsandbox;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenbevio.udp.udpsandbox";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "v1.0.1";
  // Fields from build type: release
  public static final String ENDPOINT = "https://api-udp.zenbevio.com";
}
