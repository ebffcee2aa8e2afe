package com.lk.oaid;

import android.content.Context;

/**
 * Stand-in for the OAID library. This device has no OAID provider, so every lookup ends in
 * onOAIDGetError.
 */
public class OAIDHelper {
    public void getOaid(Context context, IGetter getter) {
        getter.onOAIDGetError(ErrorCode.NOT_SUPPORTED, new Exception("no OAID provider on this device"));
    }
}
