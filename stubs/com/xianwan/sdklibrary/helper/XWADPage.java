package com.xianwan.sdklibrary.helper;

import android.util.Log;

/**
 * Stand-in for the ad-wall SDK's page: it logs the page that it would open.
 */
public class XWADPage {
    public static void jumpToAD(XWADPageConfig config) {
        Log.i("XWADPage", "jumpToAD appId=" + XWAdSdk.appId + " posId=" + config.posId
                + " pageType=" + config.pageType + " msaOAID=" + config.msaOAID + " cnOAID=" + config.cnOAID
                + " actionBarBgColor=" + config.actionBarBgColor + " actionBarTitleColor=" + config.actionBarTitleColor);
    }
}
