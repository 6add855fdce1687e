/*
 * A lazily made singleton checks permissions one by one, asks the system only for the missing
 * ones, and keeps the action until the answer comes back through notifyPermissionsChange. Only one
 * action is pending at a time: a second request before the answer replaces the first, whose action
 * is then never called. Below Android M every permission counts as held, so the action runs at
 * once.
 */
package com.tendcloud.wd.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions an action needs and ends the action once the system answers.
 */
public class PermissionsManager {
    /**
     * notifyPermissionsChange does not compare request codes, so the caller must pass it only the
     * results of this request.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;
    private PermissionsResultAction mPendingAction;

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // Nothing missing: the action runs now, on the calling thread, and no request is made.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Stored before the request so the later answer can find it.
        mPendingAction = action;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        PermissionsResultAction action = mPendingAction;
        if (action == null) {
            return;
        }
        // Cleared before calling out, so a repeated answer, or a new request made inside the
        // callback, does not reach this action again.
        mPendingAction = null;
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as a refusal; e.g. two permissions with an empty
            // grantResults, as after an interrupted dialog, give onDenied for the first and stop
            // there.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }

    private boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
