/*
 * Shared helpers of the WD SDK: process and meta-data lookup, the adapter factory, device ip and
 * version, the AdBean filler, a blocking HTTP helper used for statistics and update checks, and
 * wrapper cleanup. The network calls run on whatever thread calls them, so statistical and request
 * must stay off the main thread, where Android throws NetworkOnMainThreadException.
 */
package com.tendcloud.wd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.tendcloud.wd.WdManager;
import com.tendcloud.wd.ad.test.TestWdWrapper;
import com.tendcloud.wd.base.Base;
import com.tendcloud.wd.base.WdAdWrapper;
import com.tendcloud.wd.bean.AdBean;
import com.tendcloud.wd.bean.MobileData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class WdUtils {

    /**
     * Scans the running processes for the pid; null when none matches or the manager gives no
     * list.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * The application meta-data value as text, or null when the key is missing.
     */
    public static String getMETA_Data(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any bundle type is turned to text, so an integer value 123 comes back as "123".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            WdLog.loge("getMETA_Data", e);
            return null;
        }
    }

    /**
     * The platform adapter of this build.
     */
    public static Base getBase(Application application) {
        // Always returns a new TestWdWrapper without reading application, so each call gives a
        // separate instance with its own state.
        return new TestWdWrapper();
    }

    /**
     * The device's own IPv4 address, or null without a network.
     */
    public static String getIp() {
        try {
            // Returns the first non-loopback IPv4 address of the first interface that has one;
            // IPv6 addresses are skipped. A null interface list makes Collections.list throw,
            // which ends in the catch and a null result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            WdLog.loge("getIp", e);
        }
        return null;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            WdLog.loge("getVersionCode", e);
            return 0;
        }
    }

    /**
     * Fills three fields of an existing bean in place and leaves its limit untouched, so isHide
     * keeps what init set.
     */
    public static void newAdBean(AdBean adBean, String openId, int versionCode, String ip) {
        adBean.setOpenId(openId);
        adBean.setVersionCode(versionCode);
        adBean.setIp(ip);
    }

    /**
     * Posts the device statistics to the WD server.
     */
    public static void statistical(Context context) {
        try {
            // The device id is ANDROID_ID from secure settings; any exception while building the
            // data is caught below with the network ones.
            MobileData data = new MobileData(context.getPackageName(), getVersionCode(context),
                    WdManager.$().getChannel(), Build.MODEL, Build.VERSION.RELEASE,
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            // The server's answer is read and dropped; any failure, network or JSON, is only
            // logged.
            request(getMETA_Data(context, "WD_SERVER") + "/statistics", data.toJson());
        } catch (Exception e) {
            WdLog.loge("statistical", e);
        }
    }

    /**
     * GET without a body, else POST of the JSON body; the answer's text, or IOException past 2xx.
     */
    public static String request(String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A null body keeps the default method, GET; an empty string still POSTs.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(jsonBody.getBytes("UTF-8"));
                out.close();
            }
            // Integer division maps 200 to 299 to 2; e.g. 204 passes, while 404 and 500 throw with
            // the url and code.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int size;
            while ((size = in.read(buffer)) != -1) {
                body.write(buffer, 0, size);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server names.
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on throw, so the connection is released either way.
            connection.disconnect();
        }
    }

    /**
     * Destroys every wrapper of the map, then empties it.
     */
    public static void onClean(Activity activity, Map<String, WdAdWrapper> map) {
        // Null entries are skipped; the map is cleared only after every wrapper is destroyed, so
        // an exception from destroyAd leaves it full.
        for (WdAdWrapper wrapper : map.values()) {
            if (wrapper != null) {
                wrapper.destroyAd(activity);
            }
        }
        map.clear();
    }
}
