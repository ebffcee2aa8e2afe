/*
 * Asks the package manager for this app's own ApplicationInfo with meta-data, looks up one key and
 * turns any value found into text with String.valueOf, so an integer stored there comes back as
 * its digits.
 */
package com.brabero.zgws.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel of the build from the application meta-data of the manifest.
 */
public class ChannelUtil {
    /**
     * Returns "" when the manifest holds no meta-data under key.
     */
    public static String GetChannelName(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is only printed; the caller still gets "".
            e.printStackTrace();
        }
        return "";
    }
}
