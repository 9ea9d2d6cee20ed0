/*
 * Shows short or long toasts from any thread by handing their creation to the Activity's UI
 * thread.
 */
package com.garrivio.cssx;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Activity activity, String text) {
        show(activity, text, Toast.LENGTH_SHORT);
    }

    //登录服务器的拒绝信息，显示较长时间
    public static void showLongToast(Activity activity, String text) {
        show(activity, text, Toast.LENGTH_LONG);
    }

    //OkHttp的回调不在UI线程，Toast在UI线程创建
    private static void show(final Activity activity, final String text, final int duration) {
        // runOnUiThread runs the runnable at once when already on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }
}
