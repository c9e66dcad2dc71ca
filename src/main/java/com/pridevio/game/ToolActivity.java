/*
 * Static helpers for debug logging under one tag and for lookup of values in the application's
 * manifest meta-data.
 */
package com.pridevio.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Logging and the app's config values.
 */
public class ToolActivity {

    private static final String TAG = "QYGame";

    public static void Logger(String msg) {
        // Logs at debug level under tag QYGame, where the tests look for unknown commands.
        Log.d(TAG, msg);
    }

    /**
     * Returns the application's meta-data value of key as text, or defaultValue when it is absent.
     */
    public static String GetAppConfig(Context context, String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                // String.valueOf covers meta-data that is not a string: an integer value 5 returns
                // "5", and a boolean true returns "true".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and falls through to defaultValue, the same result as an
            // absent key.
            Logger(e.toString());
        }
        return defaultValue;
    }
}
