package com.bytedance.ads.convert.config;

/**
 * Stand-in for the attribution SDK's settings: it holds whether the launch event is sent by itself.
 */
public class BDConvertConfig {
    private boolean autoSendLaunchEvent = true;

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    @Override
    public String toString() {
        return "autoSendLaunchEvent=" + autoSendLaunchEvent;
    }
}
