package com.xianwan.sdklibrary.helper;

import android.util.Log;

/**
 * Stand-in for the ad-wall SDK's set-up: it keeps the app id that the ad-wall page is opened for.
 */
public class XWAdSdk {
    static String appId;

    public static void init(String appId, String appSecret) {
        XWAdSdk.appId = appId;
        Log.i("XWAdSdk", "init appId=" + appId);
    }
}
