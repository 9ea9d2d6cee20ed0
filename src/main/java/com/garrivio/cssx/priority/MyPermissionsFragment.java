/*
 * Runs runtime permission requests from a retained Fragment and reports one all-or-nothing boolean
 * through MyPermissionsCallback. requestPermissions stores the callback and asks the system, and
 * onRequestPermissionsResult checks every grant. If all are granted the callback gets true;
 * otherwise a dialog offers to cancel, which reports false, or to open this app's settings screen.
 * When that screen returns, onActivityResult rechecks permissionList, so setPermissions must have
 * been called before then.
 */
package com.garrivio.cssx.priority;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;

/**
 * 权限申请Fragment，以Fragment的形式完成权限申请
 */
public class MyPermissionsFragment extends Fragment {

    /**
     * The two codes differ so each result handler can recognise its own response and ignore the
     * other's.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 0x002a;//权限申请码 42
    private static final int REQUEST_CODE_SETTING = 0x002b;//权限设置界面申请码 43
    /**
     * Set by requestPermissions and read by every result path, including both dialog buttons.
     */
    private MyPermissionsCallback mCallback;//回调
    /**
     * Only onActivityResult reads this, to recheck grants after the settings screen returns.
     */
    private ArrayList<String> permissionList;

    public MyPermissionsFragment() {
    }

    public static MyPermissionsFragment getInstance() {
        return new MyPermissionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps mCallback and permissionList alive across configuration changes, since neither is
        // saved to the Bundle.
        setRetainInstance(true);
    }

    /**
     * Replaces any earlier list; an empty array gives an empty list, which onActivityResult treats
     * as all granted.
     */
    public void setPermissions(String[] permissions) {
        permissionList = new ArrayList<>();
        for (String permission : permissions) {
            permissionList.add(permission);
        }
    }

    /**
     * 申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(@NonNull String[] permissions, MyPermissionsCallback callback) {
        this.mCallback = callback;
        // Calls the Fragment overload with the code, so the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    /**
     * 回调方法，权限申请是否成功
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            boolean isAllGranted = grantResults.length > 0;//是否全部授权
            // grantResults pairs with permissions by index. Empty arrays mean the request was
            // interrupted, which counts as not granted.
            for (int i = 0, len = permissions.length; i < len; i++) {
                //循环判断是否授权
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    //已授权
                    log("onRequestPermissionsResult: " + permissions[i] + " is Granted");
                } else {
                    // One denial settles the outcome; the loop continues only to log each
                    // remaining permission.
                    isAllGranted = false;
                    //未授权
                    log("onRequestPermissionsResult: " + permissions[i] + " is Denied");
                }
            }
            // Example: results GRANTED then DENIED give false, so the dialog appears and the
            // callback waits for a button.
            if (isAllGranted) {
                //全部授权成功
                mCallback.onResult(true);
            } else {
                //失败，弹出“权限设置”弹框
                showPermissionDeniedDialog();
            }
        }
    }


    /**
     * 判断权限是否授权
     *
     * @param permission 权限
     * @return 是否授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }




    /**
     * 是否被全面禁止
     *
     * @param permission 权限
     * @return 是否被禁止
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        // Asks the package manager whether policy, not the user, blocks the permission for this
        // app's package.
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    /**
     * 弹出“权限设置”弹框
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showPermissionDeniedDialog() {
        // Cancel reports false at once, while Settings defers the callback to onActivityResult.
        new AlertDialog.Builder(getContext())
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.onResult(false);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去设置
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI points the app details screen at this app.
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        // Started from the fragment so the return comes back to this fragment's
                        // onActivityResult with REQUEST_CODE_SETTING.
                        startActivityForResult(intent, REQUEST_CODE_SETTING);
                    }
                })
                .create()
                .show();
    }

    /**
     * 权限设置界面返回
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read; grant state is re-queried with checkSelfPermission for
        // each listed permission.
        if (requestCode == REQUEST_CODE_SETTING) {
            boolean isAllGranted = true;//是否全部授权
            for (String p : permissionList) {
                if (!isGranted(p)) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                //授权成功
                mCallback.onResult(true);
            } else {
                //授权失败
                mCallback.onResult(false);
            }
        }
    }

    /**
     * log封装
     */
    void log(String msg) {
        // Every message uses the tag MyPermissionsManager.
        Log.d("MyPermissionsManager", msg);
    }
}
