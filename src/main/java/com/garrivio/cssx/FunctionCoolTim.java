/*
 * Allows at most one accepted call per second process-wide, timed on the elapsed-realtime clock.
 */
package com.garrivio.cssx;

import android.os.SystemClock;

//防止连续点击：冷却时间内再次调用返回false
public class FunctionCoolTim {
    private static final long COOL_TIME_MS = 1000;
    private static long lastCallTime = 0;

    public static boolean canCall() {
        long now = SystemClock.elapsedRealtime();
        // Zero means never called; a refused call leaves the stored time unchanged.
        if (lastCallTime != 0 && now - lastCallTime < COOL_TIME_MS) {
            return false;
        }
        lastCallTime = now;
        return true;
    }
}
