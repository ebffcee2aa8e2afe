/*
 * Base for the Robolectric tests: each test gets a fully started MainActivity in activity, and
 * stopGame switches the hook rules off and restores the plain Instrumentation. logs gives the
 * messages written under one tag in order, which the tests use to see what the SDK classes and the
 * Unity bridge were asked to do.
 */
package com.brabero.zgws;

import android.app.Instrumentation;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's activity as Android does, and after each test puts back the Instrumentation
 * that MyApplication's launch hook wraps, which Robolectric's teardown needs.
 */
public abstract class GameHost {
    protected MainActivity activity;

    @Before
    public void startGame() {
        // setup runs create, start, resume and makes the activity visible, so application
        // start-up, including the launch hook, is done before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopGame() {
        // The flag is static and outlives the test instance, so it is cleared here or the next
        // test would start with the rules on.
        HookedInstrumentation.isOpenHook = false;
        unhook();
    }

    /** Puts the original Instrumentation back; launches forwarded to it are then readable. */
    static void unhook() {
        Object thread = RuntimeEnvironment.getActivityThread();
        Instrumentation current = ReflectionHelpers.getField(thread, "mInstrumentation");
        if (current instanceof HookedInstrumentation) {
            // Only one layer is removed: the hook's base field is put back as it is.
            ReflectionHelpers.setField(thread, "mInstrumentation", ReflectionHelpers.getField(current, "base"));
        }
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages keep the order they were logged in; a tag with no logs gives an empty list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
