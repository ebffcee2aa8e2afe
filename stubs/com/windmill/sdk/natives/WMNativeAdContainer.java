package com.windmill.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

import com.windmill.sdk.NativeAdUnitySupport;

/**
 * Stand-in for the native-ad SDK's ad container: a plain FrameLayout that becomes the container
 * on show once created.
 */
public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) {
        super(context);
        NativeAdUnitySupport.getInstance().setWmNativeContainer(this);
    }
}
