/*
 * Splash activity that gets runtime permissions before the app's main UWD activity opens. onCreate
 * shows a plain black full-screen layout and asks PermissionsManager to request WdManager's
 * permission list, handing it the action callback. The permission results reach this activity's
 * onRequestPermissionsResult, which passes them back to PermissionsManager so it can settle that
 * request. If the permissions are granted, the code starts UWD and finishes this activity. If one
 * is denied, it opens the app's system settings page instead. The delay Handler is shared with
 * onDestroy, which clears it.
 */
package com.tendcloud.wd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.util.WdLog;

public class UWDSplash extends Activity {

    /**
     * Holds the delayed UWD launch so onDestroy can cancel it; it is set to null there, so it only
     * works before destroy.
     */
    private Handler mDelayHandler = new Handler();

    /**
     * Callback given to PermissionsManager in onCreate; it decides between launching UWD and
     * sending the user to settings.
     */
    private PermissionsResultAction action = new PermissionsResultAction() {
        @Override
        public void onGranted() {
            // Only the device whose Build.MODEL is exactly "OPPO A37m" waits 10000 ms (10 seconds)
            // before launching; every other model launches at once.
            if (!TextUtils.equals("OPPO A37m", Build.MODEL)) {
                startUWD();
            } else {
                mDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startUWD();
                    }
                }, 10000);
            }
        }

        @Override
        public void onDenied(String permission) {
            // The denied permission is not used; any single denial sends the user to the settings
            // page.
            gotoSetting();
        }
    };

    private void startUWD() {
        // finish() follows startActivity so this splash is removed from the back stack and Back
        // from UWD does not return here.
        startActivity(new Intent(this, UWD.class));
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.BLACK);
        // The black view is added before the early-finish check, so even a splash that closes at
        // once shows black rather than an empty window.
        addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task is being
        // resumed, so the splash closes without asking for permissions again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, WdManager.$().getPermissionsArrays(), action);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDelayHandler != null) {
            // Passing null removes every pending callback, including a queued 10-second startUWD,
            // so UWD is not launched after this activity is gone.
            mDelayHandler.removeCallbacksAndMessages(null);
            mDelayHandler = null;
        }
    }

    private void gotoSetting() {
        try {
            Toast.makeText(this, "应用缺少运行必须的权限！请点击\"应用权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // The "package:" URI points the settings screen at this app's own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // If the toast or the settings launch throws, finish() is skipped, so the splash stays
            // open and the error is only logged.
            WdLog.loge("getPermissions", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this hand-off PermissionsManager would never learn the results, and neither
        // onGranted nor onDenied would run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

}
