/*
 * Forwards each Activity lifecycle call to one ChannelProviderActivityLifecycle held in a static
 * field. The field is filled when the class is first loaded, by looking up the store provider
 * named in the current Unity activity's metadata. setLifecycle can replace it at any time, and
 * every onX method then delegates to whichever instance is current.
 */
package com.zenbevio.udp.sdk;

import android.content.pm.PackageManager;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.provider.ChannelProvider;
import com.zenbevio.udp.sdk.provider.ChannelProviderActivityLifecycle;
import com.unity3d.player.UnityPlayer;

/**
 * An extension to forward Activity lifecycle event.
 *
 */
public class ActivityExtension {
    /**
     * Chosen during class initialization, so UnityPlayer.currentActivity must already be set when
     * any method here is first called.
     */
    private static ChannelProviderActivityLifecycle lifecycle =
            selectProviderLifecycle();

    public static void onCreate() {
        lifecycle.onCreate();
    }

    public static void onStart() {
        lifecycle.onStart();
    }

    public static void onRestart() {
        lifecycle.onRestart();
    }

    public static void onPause() {
        lifecycle.onPause();
    }

    public static void onResume() {
        lifecycle.onResume();
    }

    public static void onStop() {
        lifecycle.onStop();
    }

    public static void onDestroy() {
        lifecycle.onDestroy();
    }

    private static ChannelProviderActivityLifecycle selectProviderLifecycle() {
        String name = "CHANNEL_NAME";
        String load = null;
        try {
            load = Utils.getAndroidMetadata(UnityPlayer.currentActivity, name);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("Cannot select provider");
            // An anonymous subclass with an empty body, so every lifecycle call falls through to
            // inherited behavior instead of reaching a store provider.
            return new ChannelProviderActivityLifecycle() {};
        }
        if (Utils.isEmptyString(load)) {
            Logger.logError("Cannot select provider");
        }
        return ChannelProvider.getChannelProviderLifeCycle(load);
    }

    /**
     * Customized Lifecycle
     *
     */
    @SuppressWarnings("unused")
    public static void setLifecycle(ChannelProviderActivityLifecycle lifecycle) {
        ActivityExtension.lifecycle = lifecycle;
    }
}
