package com.lk.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the OAID library. This device has no OAID provider, so every lookup ends in
 * onOAIDGetError, which arrives later on the main thread, as a provider's answer does.
 */
public class OAIDHelper {
    public void getOaid(Context context, final IGetter getter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getter.onOAIDGetError(ErrorCode.NOT_SUPPORTED, new Exception("no OAID provider on this device"));
            }
        });
    }
}
