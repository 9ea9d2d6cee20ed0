/*
 * Holds a completion callback and calls it synchronously inside onCreate, so the caller carries on
 * in the same thread.
 */
package com.garrivio.cssx;

import android.app.Activity;

public class HotFixPlugin {
    private HotFixOnFinish onFinish;

    public HotFixPlugin(HotFixOnFinish onFinish) {
        this.onFinish = onFinish;
    }

    //没有补丁来源，热更新步骤直接结束
    public void onCreate(Activity activity) {
        onFinish.OnFinish();
    }
}
