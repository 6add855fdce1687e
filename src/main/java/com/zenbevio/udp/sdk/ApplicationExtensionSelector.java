/*
 * Picks the store provider's application extension from the manifest metadata on the first
 * Application onCreate and forwards that call to it. The chosen extension is cached in a
 * package-visible static field. Later calls, or same-package code that sets the field first,
 * therefore skip the lookup.
 */
package com.zenbevio.udp.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.internal.Utils;
import com.zenbevio.udp.sdk.provider.ChannelProvider;
import com.zenbevio.udp.sdk.provider.ChannelProviderApplicationExtension;

/**
 * An extension to initialize and forward Application event.
 *
 */
public class ApplicationExtensionSelector {

    static ChannelProviderApplicationExtension applicationExtension;

    public static void onCreate(Application application) {
        if (applicationExtension == null) {
            applicationExtension = selectApplicationExtension(application.getApplicationContext());
        }
        applicationExtension.onCreate(application);
    }

    private static ChannelProviderApplicationExtension selectApplicationExtension(
            Context context) {
        String name = "CHANNEL_NAME";
        String load = null;
        try {
            load = Utils.getAndroidMetadata(context, name);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("Cannot select provider");
            // Without the metadata key, an empty anonymous extension is returned so onCreate still
            // has an object to call.
            return new ChannelProviderApplicationExtension() {};
        }
        if (Utils.isEmptyString(load)) {
            Logger.logError("Cannot select provider");
        }
        return ChannelProvider.getApplicationExtension(load);
    }


}
