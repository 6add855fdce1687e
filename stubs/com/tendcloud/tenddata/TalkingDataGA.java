package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for TalkingData's game analytics (not served here): it sends nothing and keeps what
 * init was given; the device id is the Android id.
 */
public class TalkingDataGA {
    public static String appId;
    public static String channel;
    private static String deviceId;

    public static void init(Context context, String appId, String channel) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channel = channel;
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
