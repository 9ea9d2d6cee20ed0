/*
 * Requests runtime permissions through a headless fragment kept on the Activity under a fixed tag,
 * so every manager made for that Activity reuses one fragment. Calls go getManager, then request,
 * then execute. execute walks the list that request stored, so request must come first. The
 * fragment checks each grant and performs the system request, and the callback gets the verdict.
 */
package com.garrivio.cssx.priority;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * 权限申请管理，通过挂在Activity上的MyPermissionsFragment完成申请
 */
public class MyPermissionsManager {

    private static final String TAG = "MyPermissionsManager";
    private MyPermissionsFragment mFragment;
    private String[] mPermissions;

    private MyPermissionsManager(Activity activity) {
        mFragment = getFragment(activity);
    }

    public static MyPermissionsManager getManager(Activity activity) {
        return new MyPermissionsManager(activity);
    }

    /**
     * 取得Activity上的MyPermissionsFragment，没有则添加
     */
    private MyPermissionsFragment getFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        MyPermissionsFragment fragment = (MyPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = MyPermissionsFragment.getInstance();
            // commitAllowingStateLoss tolerates an already saved state, and
            // executePendingTransactions attaches the fragment now, before its methods are called.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public MyPermissionsManager request(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 执行申请：全部已授权直接回调true，被策略禁止回调false，否则申请未授权的权限
     */
    public void execute(MyPermissionsCallback callback) {
        // Before API 23 permissions are granted at install time, so the answer is true at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onResult(true);
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mFragment.isGranted(permission)) {
                continue;
            }
            // The first revoked permission ends the call with false before any request is made.
            if (mFragment.isRevoked(permission)) {
                callback.onResult(false);
                return;
            }
            missing.add(permission);
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        // The fragment keeps the full list, while only the missing permissions are requested.
        mFragment.setPermissions(mPermissions);
        mFragment.requestPermissions(missing.toArray(new String[0]), callback);
    }
}
