/*
 * Replaces the Instrumentation that the process's ActivityThread uses: it gets the thread from the
 * static currentActivityThread, reads the private mInstrumentation field and writes back a
 * HookedInstrumentation that wraps the old value. The write is the last step, so any failure
 * before it leaves the field as it was and is only logged.
 */
package com.brabero.zgws.utils;

import android.app.Instrumentation;
import android.util.Log;

import com.brabero.zgws.HookedInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts a HookedInstrumentation in place of the current ActivityThread's Instrumentation, so that
 * every later activity launch passes its rules.
 */
public class InstrumentationHookHelper {
    private static final String TAG = "InstrumentationHook";

    public static void hookInstrumentation() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation base = (Instrumentation) instrumentationField.get(activityThread);
            // Whatever is current gets wrapped, so a second call stacks a hook on a hook;
            // RulesTest.launches unhooks first for that reason.
            instrumentationField.set(activityThread, new HookedInstrumentation(base));
        } catch (Exception e) {
            Log.e(TAG, "hookInstrumentation failed", e);
        }
    }
}
