/*
 * A look rather than a check: it launches MainActivity, prints the Unity and SQwanCore log lines
 * and the content frame's first child, and asserts nothing.
 */
package com.garrivio.cssx;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: plays Android's part and launches MainActivity (create, start, resume, visible), then
// prints what reached the Unity and SDK stand-ins and what the content view is.
// Run with: mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        // Launches directly, so the static cool-down is not reset the way Host.launch resets it.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // getResources and getClassLoader go through the SDK on every call: left out here
            boolean resourceCall = item.msg.startsWith("getResources") || item.msg.startsWith("getClassLoader");
            if ((item.tag.equals("Unity") || item.tag.equals("SQwanCore")) && !resourceCall) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the view MainActivity set, which the other tests
        // expect to be a UnityPlayer.
        System.out.println("content view: " + content.getChildAt(0));
    }
}
