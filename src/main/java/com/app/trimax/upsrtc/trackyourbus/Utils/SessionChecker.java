package com.app.trimax.upsrtc.trackyourbus.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that the running app can read its own installed version.
 */
public class SessionChecker {

    private Context context;

    public SessionChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the package manager knows this app's version.
     */
    public Boolean check() {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
