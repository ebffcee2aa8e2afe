package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's set-up: it logs each call instead of reporting.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    /**
     * pushSecret is ignored; the real SDK uses it for push.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
