package com.zenbevio.udp.sdk.internal;

import android.net.Uri;

public class UdpPayloadHelper {
    private static final String AUTHORITY = "unity3d.com";
    private static final String SCHEME = "unity";
    private static final String CPORDERID_PARAMETER = "cpOrderId";
    private static final String PAYLOAD_PARAMETER = "payload";

    public static String buildIntentPayload(String developerPayload, String cpOrderId) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME)
                .authority(AUTHORITY)
                .appendQueryParameter(CPORDERID_PARAMETER, cpOrderId);
        // A null payload leaves the parameter out, so getPayload then returns null.
        if (developerPayload != null) {
            builder.appendQueryParameter(PAYLOAD_PARAMETER, developerPayload);
        }
        return builder.toString();
    }

    public static String getCpOrderId(String payload) {
        Uri uri = Uri.parse(payload);
        // The scheme match ignores case; a string with another scheme gives null instead of a
        // parameter value.
        if (uri.getScheme().equalsIgnoreCase(SCHEME)) {
            return uri.getQueryParameter(CPORDERID_PARAMETER);
        }
        return null;
    }

    public static String getPayload(String payload) {
        Uri uri = Uri.parse(payload);
        if (uri.getScheme().equalsIgnoreCase((SCHEME))) {
            return uri.getQueryParameter(PAYLOAD_PARAMETER);
        }
        return null;
    }
}
