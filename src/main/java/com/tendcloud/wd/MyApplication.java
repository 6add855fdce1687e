/*
 * Initialises WdManager once at application start, only in the main process, with a debug flag
 * read from manifest meta-data.
 */
package com.tendcloud.wd;

import android.app.Application;
import android.text.TextUtils;

import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String currentProcessName = WdUtils.getProcessName(this, android.os.Process.myPid());
        String packageName = this.getPackageName();
        // A null or empty process name, or any name other than the package name (such as a
        // secondary process with a suffix), skips initialisation.
        if (TextUtils.isEmpty(currentProcessName) || !TextUtils.equals(currentProcessName, packageName)) {
            //非主进程，不初始化SDK
            WdLog.loge("------other process---won't init SDK");
        } else {
            init();
            WdLog.loge("------main process---init SDK");
        }

    }

    private void init() {
        try {
            // Only the exact string "true" turns debug on. Any exception still initialises the
            // manager, with debug off.
            String str = WdUtils.getMETA_Data(this, "BUGLY_ENABLE_DEBUG");
            WdManager.$().init(this, "true".equals(str));
        } catch (Exception e) {
            WdLog.loge("MyApplication--onCreate", e);
            WdManager.$().init(this, false);
        }
    }
}
