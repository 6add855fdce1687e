/*
 * Stores purchases in a private SharedPreferences file as JSON strings, keyed by game order id or
 * a caller-chosen key. One lazily created instance opens the file through the current Unity
 * activity's application context, so that activity must exist on the first getInstance call.
 * Writes use apply, which updates memory at once and saves to disk in the background; the add and
 * remove methods always return true. Reads rebuild PurchaseInfo objects from the stored JSON,
 * dropping entries that fail to parse.
 */
package com.zenbevio.udp.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbevio.udp.sdk.PurchaseInfo;
import com.zenbevio.udp.sdk.common.Logger;
import com.zenbevio.udp.sdk.common.rest.BaseModel;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPurchaseCache {
    private static LocalPurchaseCache instance;
    private final String preference_file_key = "com.unity3d.udp.sdk.udpSharedPref";
    private final SharedPreferences sharedPref;

    // singleton
    private LocalPurchaseCache () {
            sharedPref = UnityPlayer.currentActivity.getApplicationContext()
                    .getSharedPreferences(
                    preference_file_key, Context.MODE_PRIVATE);
    }

    public static LocalPurchaseCache getInstance() {
        if (instance == null) {
            instance = new LocalPurchaseCache();
        }
        return instance;
    }

    public boolean addPurchase(PurchaseInfo purchaseInfo) {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Expects PurchaseInfo.toString to give JSON that fromJsonObject can read back; an
        // existing entry with the same order id is overwritten.
        editor.putString(purchaseInfo.getGameOrderId(), purchaseInfo.toString());
        editor.apply();
        return true;
    }

    public boolean addPurchase(String key, PurchaseInfo purchaseInfo) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, purchaseInfo.toString());
        editor.apply();
        return true;
    }

    public boolean removePurchase(PurchaseInfo purchaseInfo) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(purchaseInfo.getGameOrderId());
        editor.apply();
        return true;
    }

    public boolean removePurchase(String key) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.apply();
        return true;
    }

    public PurchaseInfo getPurchase(String key) {
        // A missing key yields the "null" default and so returns null; a stored value equal to
        // "null" reads the same way.
        String json = sharedPref.getString(key, "null");

        if (json.equals("null")) {
            return null;
        } else {
            try {
                return (PurchaseInfo) BaseModel.fromJsonObject(PurchaseInfo.class, new JSONObject(json));
            } catch (JSONException e) {
                Logger.logError("LocalPurchaseCache Json Error");
                return null;
            }
        }
    }

    public List<PurchaseInfo> getAllPurchases() {
        List<PurchaseInfo> allPurchases = new ArrayList<>();
        Map<String, ?> allEntries = sharedPref.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            try {
                // Every value in the file is cast to String and parsed; entries with bad JSON are
                // logged and left out rather than failing the whole list.
                PurchaseInfo purchaseInfo = (PurchaseInfo) PurchaseInfo.fromJsonObject(PurchaseInfo.class, new JSONObject((String) entry.getValue()));
                allPurchases.add(purchaseInfo);
            } catch (JSONException e) {
                Logger.logError(e.getMessage());
            }
        }
        return allPurchases;
    }

}
