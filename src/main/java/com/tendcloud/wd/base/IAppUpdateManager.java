/*
 * Lets a caller register the download receiver with a Context, start a check, and unregister
 * later; unregister takes no Context, so an implementation must keep the one it registered with.
 */
package com.tendcloud.wd.base;

import android.content.Context;

/**
 * App update: the receiver hears the finished download of a newer version.
 */
public interface IAppUpdateManager {
    void registerAppUpdateReceiver(Context context);

    void checkAppUpdate();

    void unregisterAppUpdateReceiver();
}
