/*
 * Receives the single yes-or-no verdict of a MyPermissionsManager request.
 */
package com.garrivio.cssx.priority;

/**
 * 权限申请结果回调
 */
public interface MyPermissionsCallback {
    void onResult(boolean allPermissionsGranted);
}
