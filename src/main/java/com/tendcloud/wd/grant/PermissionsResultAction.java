/*
 * The callbacks PermissionsManager calls at most once per request, either at once on the calling
 * thread or after the system answers.
 */
package com.tendcloud.wd.grant;

/**
 * Outcome of a permission request: onGranted once every permission is held, else onDenied with
 * the first one refused.
 */
public interface PermissionsResultAction {
    void onGranted();

    void onDenied(String permission);
}
