/*
 * Builds a JSON string of brand, model, OS release, API level and screen size. A JSONException is
 * logged and whatever was put so far is still returned, so the result is never null.
 */
package com.zenbevio.udp.sdk;

import android.content.Context;
import android.os.Build;

import com.zenbevio.udp.sdk.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device description sent with init and login attempts.
 */
public class DeviceInfo {
    public static String getDeviceInfoJsonString(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkVersion", Build.VERSION.SDK_INT);
            // Pixel size in the current orientation of the context's resources, so turning the
            // device swaps the two values.
            json.put("screenWidth", context.getResources().getDisplayMetrics().widthPixels);
            json.put("screenHeight", context.getResources().getDisplayMetrics().heightPixels);
        } catch (JSONException e) {
            Logger.logError("Assemble device info JSON error: " + e.getMessage());
        }
        return json.toString();
    }
}
