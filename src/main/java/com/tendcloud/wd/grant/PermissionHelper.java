/*
 * One static array of three runtime permissions, in the String[] form that PermissionsManager's
 * checks and requests take.
 */
package com.tendcloud.wd.grant;

import android.Manifest;

/**
 * Permissions the SDK asks for before it starts.
 */
public class PermissionHelper {
    public static final String[] main = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
