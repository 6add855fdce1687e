package com.zenbevio.udp.sdk;

/**
 * <p>
 * Provides constants that represent success and failure modes.
 *
 */
public class ResultCode {

    // region init
    /**
     * Initialize operation succeeded.
     */
    public static final Integer SDK_INIT_SUCCESS = 0;

    /**
     * Initialize operation failed, need to input correct
     * parameters.{@link ChannelService#init(android.app.Activity, AppInfo,
     * InitCallback)}
     */
    public static final Integer SDK_INIT_ERROR = -100;

    /**
     * Initialize operation has not been called successfully.
     */
    public static final Integer SDK_NOT_INIT = -101;
    // endregion

    // region purchase
    /**
     * Purchase operation succeeded. {@link PurchaseCallback#onPurchaseFinished(Integer, String,
     * String)}
     */
    public static final Integer SDK_PURCHASE_SUCCESS = SDK_INIT_SUCCESS;

    /**
     * Purchase operation failed. <br>
     * Parameters is invalid containing null or invalid data or purchase info check failed or
     * constructing purchase info failed. {@link PurchaseCallback#onPurchaseFinished(Integer,
     * String,String)}
     */
    public static final Integer SDK_PURCHASE_FAILED = -300;

    /**
     * Purchase operation was canceled. {@link PurchaseCallback#onPurchaseFinished(Integer, String,
     * String)}
     */
    public static final Integer SDK_PURCHASE_CANCEL = -301;

    /**
     * Purchase operation was duplicated. For example, purchase the same product twice. {@link
     * PurchaseCallback#onPurchaseFinished(Integer, String, String)}
     */
    public static final Integer SDK_PURCHASE_REPEAT = -302;
    // endregion

    // region consume purchase
    public static final Integer SDK_CONSUME_PURCHASE_SUCCESS = SDK_PURCHASE_SUCCESS;

    /**
     * Consume purchases operation failed.<br>
     * Parameters is invalid containing null or invalid data or consume purchases list failed.
     * {@link PurchaseCallback#onConsumeFinished(Integer, String, String)}
     */
    public static final Integer SDK_CONSUME_PURCHASE_FAILED = -600;
    // endregion

    // region query inventory
    public static final Integer SDK_QUERY_INVENTORY_SUCCESS =
            SDK_CONSUME_PURCHASE_SUCCESS;

    /**
     * Query inventory operation failed. parameters is invalid containing null or invalid data or
     * query inventory failed. {@link PurchaseCallback#onQueryInventory(Integer, String,
     *  String)}
     */
    public static final Integer SDK_QUERY_INVENTORY_FAILED = -700;
    // endregion

    /**
     * Server validation failed.
     */
    public static final Integer SDK_SERVER_INVALID = -999;
}
