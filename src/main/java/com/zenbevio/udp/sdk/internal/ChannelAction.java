/*
 * Integer action codes passed as Message.what to ChannelHandler, which dispatches on the init,
 * purchase, consume and inventory codes, plus three license check results.
 */
package com.zenbevio.udp.sdk.internal;

/**
 * Internal Use Only
 * runtime API
 */

public class ChannelAction {
    public static final int INIT_ACTION = 1000;
    public static final int PURCHASE_ACTION = 3000;
    public static final int PURCHASE_CONSUME_ACTION = 6000;
    public static final int QUERY_INVENTORY_ACTION = 7000;
    public static final int LICENSE_CHECK_ALLOW = 9000;
    public static final int LICENSE_CHECK_NOT_ALLOW = 9001;
    public static final int LICENSE_CHECK_APPLICATION_ERROR = 9002;
}
