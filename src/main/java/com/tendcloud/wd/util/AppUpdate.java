/*
 * Queries the /update endpoint of WD_SERVER on a new thread, compares the returned versionCode
 * with the installed one, and enqueues the APK with DownloadManager when it is higher. The id of
 * that download is kept, and a receiver for ACTION_DOWNLOAD_COMPLETE opens the installer only for
 * that id. registerReceiver must run before the download ends, or the completion broadcast is
 * missed.
 */
package com.tendcloud.wd.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.json.JSONObject;

/**
 * Asks the WD server for the newest version, downloads a newer APK and opens the installer once
 * that download is done.
 */
public class AppUpdate {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Context mContext;
    /**
     * -1 until a download is enqueued; volatile because the check thread writes it and the
     * receiver reads it on the main thread. A later download replaces it, so only the newest one
     * installs.
     */
    private volatile long mDownloadId = -1;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Skips broadcasts for downloads of other apps and for earlier downloads of this one.
            if (id == -1 || id != mDownloadId) {
                return;
            }
            // Null when the download failed or was removed, e.g. after a 404 from the update url.
            Uri apk = getDownloadManager().getUriForDownloadedFile(id);
            if (apk == null) {
                WdLog.loge("AppUpdate--download " + id + " failed");
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, APK_TYPE);
            // NEW_TASK because mContext is the application context; the read grant lets the
            // installer open the downloaded content uri.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(install);
        }
    };

    public AppUpdate(Context context) {
        // The application context keeps the receiver and startActivity working after the activity
        // that made this object is gone.
        mContext = context.getApplicationContext();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 the export flag is passed explicitly; the completion broadcast is sent
        // by the download provider, another process, hence EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    public void unregisterReceiver() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            WdLog.loge("AppUpdate--receiver was not registered", e);
        }
    }

    /**
     * Runs off the calling thread; a newer versionCode on the server starts the download.
     */
    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without WD_SERVER meta-data the url starts with "null" and the request fails
                    // into the catch below.
                    String url = WdUtils.getMETA_Data(mContext, "WD_SERVER") + "/update?packageName=" + mContext.getPackageName();
                    JSONObject latest = new JSONObject(WdUtils.request(url, null));
                    // e.g. 12 on the server against 11 installed starts the download; equal or
                    // lower only logs. A missing versionCode or url key throws JSONException,
                    // caught below.
                    if (latest.getInt("versionCode") > WdUtils.getVersionCode(mContext)) {
                        download(latest.getString("url"));
                    } else {
                        WdLog.loge("AppUpdate--no newer version");
                    }
                } catch (Exception e) {
                    WdLog.loge("checkUpdate", e);
                }
            }
        }).start();
    }

    private void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, mContext.getPackageName() + ".apk");
        // Enqueued on the check thread; the returned id is what onReceive later matches.
        mDownloadId = getDownloadManager().enqueue(request);
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
