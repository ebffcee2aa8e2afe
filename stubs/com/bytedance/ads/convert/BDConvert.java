package com.bytedance.ads.convert;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in for the attribution SDK: it logs each call instead of reporting to the ad network.
 */
public enum BDConvert {
    INSTANCE;

    private static final String TAG = "BDConvert";

    public void init(Application application, BDConvertConfig config) {
        Log.i(TAG, "init " + application.getPackageName() + " " + config);
    }

    public void sendLaunchEvent(Activity activity) {
        Log.i(TAG, "sendLaunchEvent " + activity.getLocalClassName());
    }
}
