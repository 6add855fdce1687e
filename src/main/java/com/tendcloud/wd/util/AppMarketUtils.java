/*
 * Builds a market details intent for a package and starts it, sending any failure to the debug log
 * instead of the caller.
 */
package com.tendcloud.wd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppMarketUtils {

    /**
     * Opens the app's page in a market; an empty marketPkg lets the system choose the market.
     */
    public static void toMarket(Context context, String appPkg, String marketPkg) {
        try {
            // appPkg is put into the uri as given, without encoding, so it must be a plain package
            // name.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Needed because context may be an application or other non-activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // An ActivityNotFoundException, when no market or not the named one is installed, ends
            // here and is only logged.
            WdLog.loge("toMarket", e);
        }
    }
}
