package com.windmill.sdk;

import com.windmill.sdk.natives.WMNativeAdContainer;

/**
 * Stand-in for the native-ad SDK's Unity bridge: it hands out the container of the native ad on
 * show, the one most recently created, or null before any.
 */
public class NativeAdUnitySupport {
    private static final NativeAdUnitySupport INSTANCE = new NativeAdUnitySupport();
    private WMNativeAdContainer container;

    public static NativeAdUnitySupport getInstance() {
        return INSTANCE;
    }

    public void setWmNativeContainer(WMNativeAdContainer container) {
        this.container = container;
    }

    public WMNativeAdContainer GetWmNativeContainer() {
        return container;
    }
}
