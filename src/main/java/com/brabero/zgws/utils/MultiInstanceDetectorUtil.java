/*
 * Integer division of the app's uid by the per-user range gives the user id: uid 10123 gives 0,
 * the owner, so false; uid 99910123 gives 999, so true.
 */
package com.brabero.zgws.utils;

import android.content.Context;

/**
 * Tells whether the app runs as a clone, as dual-app features make it: in a user space other
 * than the owner's.
 */
public class MultiInstanceDetectorUtil {
    /** Each Android user owns this many uids; uid / PER_USER_RANGE is the user id. */
    private static final int PER_USER_RANGE = 100000;

    public static boolean isAppCloned(Context context) {
        return context.getApplicationInfo().uid / PER_USER_RANGE != 0;
    }
}
