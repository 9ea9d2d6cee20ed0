/*
 * Test helpers that launch MainActivity with a cleared cool-down, read Robolectric's captured log
 * lines for the Unity and SQwanCore tags, fetch the SDK listeners kept by method name, and pump
 * the main looper so that posted work runs.
 */
package com.garrivio.cssx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Plays Android and the game for the tests: launches MainActivity, reads what reached the Unity and
// SDK stand-ins, and plays the SDK's answers through the listeners that the stand-in kept.
final class Host {
    private Host() {
    }

    static MainActivity launch() {
        // The cool-down's last call is static and outlives a test, while Robolectric's clock restarts.
        ReflectionHelpers.setStaticField(FunctionCoolTim.class, "lastCallTime", 0L);
        return Robolectric.setupActivity(MainActivity.class);
    }

    static List<String> log(String tag) {
        // A new list is built on every call, so callers may filter it in place without touching
        // the log.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    static List<String> unity() {
        return log("Unity");
    }

    static List<String> sdk() {
        return log("SQwanCore");
    }

    static SQResultListener listener(String name) {
        // Listeners are keyed by the name of the SDK call that registered them, such as login or
        // setSwitchAccountListener.
        return (SQResultListener) SQwanCore.getInstance().getListener(name);
    }

    static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    static void idle() {
        // Runs every task already queued on the main looper, such as toasts posted from OkHttp
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as OkHttp's answers arrive from its own threads. */
    static void waitFor(BooleanSupplier condition) {
        // 500 rounds with 10 ms sleeps allow roughly five seconds. Each round idles first, so
        // results posted in the meantime get run.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Both logs go into the failure message to show how far the flow got.
        fail("timed out; Unity got " + unity() + ", SDK got " + sdk());
    }
}
