package com.brabero.zgws.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
