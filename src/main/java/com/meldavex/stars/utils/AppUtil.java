/*
 * Reads this app's version name and code from the package manager, falling back to fixed values
 * when the lookup fails. It also stores a first-launch flag through SharedPreferencesUtils. Both
 * parts need StarsApplication.getInstance() to return the running application.
 */
package com.meldavex.stars.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldavex.stars.StarsApplication;

public class AppUtil {

    private static final String FIRST_LAUNCH_KEY = "KEY_IS_FIRST";

    public static String getVersionName() {
        String versionName;
        try {
            PackageInfo pi = getPackageInfo();
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
            // Fallback used when the app's own package can't be found; the error message goes to
            // Logger.
            versionName = "0.0.0";
        }

        return versionName;
    }

    public static int getVersionCode() {
        int versionCode;
        try {
            PackageInfo pi = getPackageInfo();
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
            versionCode = 1;
        }

        return versionCode;
    }

    /**
     * Looks up this app's own package name; GET_ACTIVITIES also fills the activity list, which
     * neither caller reads.
     */
    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        StarsApplication app = StarsApplication.getInstance();
        return app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES);
    }


    /**
     * Returns true while the key has never been written, so a fresh install reads true until
     * setFirstLaunch(false) stores a value.
     */
    public static boolean isFirstLaunch() {
        return SharedPreferencesUtils.getBoolean(FIRST_LAUNCH_KEY, true);
    }


    public static void setFirstLaunch(boolean isFirst) {
        SharedPreferencesUtils.putBoolean(FIRST_LAUNCH_KEY, isFirst);
    }
}
