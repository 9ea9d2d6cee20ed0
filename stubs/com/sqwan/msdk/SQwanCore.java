// Stand-in for the game SDK (com.sqwan.msdk.SQwanCore): sign-in, billing, web dialogs, voice rooms
// and share are the SDK's own screens and servers, and are not rebuilt. Each call writes one log line
// with tag "SQwanCore": the member's name and its arguments. Each listener handed in is kept under the
// member's name (performFeature's under the feature's name), so that a test or a run can play the
// answer that the SDK's screens would give. By itself it answers only: init succeeds, pay is unpaid.
package com.sqwan.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SQwanCore {
    private static final String TAG = "SQwanCore";
    private static final SQwanCore instance = new SQwanCore();

    private final Map<String, Object> listeners = new HashMap<>();

    public static SQwanCore getInstance() {
        return instance;
    }

    /** The listener last handed to the member (or feature) of this name. */
    public Object getListener(String name) {
        return listeners.get(name);
    }

    private void call(String name, Object listener, Object... args) {
        Log.i(TAG, name + " " + Arrays.deepToString(args));
        keep(name, listener);
    }

    private void keep(String name, Object listener) {
        if (listener != null) {
            listeners.put(name, listener);
        }
    }

    public void init(Context context, String appkey, SQResultListener listener) {
        call("init", listener, appkey);
        listener.onSuccess(null);
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        call("setSwitchAccountListener", listener);
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        call("setBackToGameLoginListener", listener);
    }

    public void setScreenshotListener(IScreenshotListener listener) {
        call("setScreenshotListener", listener);
    }

    public void performFeature(Context context, String feature, String param, SQResultListener listener) {
        call("performFeature", null, feature, param);
        keep(feature, listener);
    }

    public void login(Context context, SQResultListener listener) {
        call("login", listener);
    }

    public void changeAccount(Context context, SQResultListener listener) {
        call("changeAccount", listener);
    }

    public void pay(Context context, String orderId, String iapId, String currency, String amount, String quantity,
                    String extendData, String mode, String iapOkUrl, int fromFlag, int discountId, int discountPrice,
                    SQResultListener listener) {
        call("pay", listener, orderId, iapId, currency, amount, quantity, extendData, mode, iapOkUrl,
                fromFlag, discountId, discountPrice);
        listener.onFailture(-1, "unpaid");
    }

    public void creatRoleInfo(HashMap<String, String> info) {
        call("creatRoleInfo", null, info);
    }

    public void upgradeRoleInfo(HashMap<String, String> info) {
        call("upgradeRoleInfo", null, info);
    }

    public void submitRoleInfo(HashMap<String, String> info) {
        call("submitRoleInfo", null, info);
    }

    public void showExitDailog(Context context, SQResultListener listener) {
        call("showExitDailog", listener);
    }

    public void onQuitRoomListener(Context context, SQResultListener listener) {
        call("onQuitRoomListener", listener);
    }

    public void quitRoom(String roomName, int timeout) {
        call("quitRoom", null, roomName, timeout);
    }

    public void onJoinRoomListener(Context context, SQResultListener listener) {
        call("onJoinRoomListener", listener);
    }

    public void speechInit(Context context, SQResultListener listener) {
        call("speechInit", listener);
    }

    public void showSQPersonalDialog(Context context) {
        call("showSQPersonalDialog", null);
    }

    public void showSQWebDialog(String url) {
        call("showSQWebDialog", null, url);
    }

    public SQAppConfig getAppConfig() {
        call("getAppConfig", null);
        return new SQAppConfig("1000001", "1", "sy_00001");
    }

    public void share(String shareId, SQResultListener listener) {
        call("share", listener, shareId);
    }

    public void showUAgreement(Activity activity) {
        call("showUAgreement", null);
    }

    public void startActivity(Intent intent) {
        call("startActivity", null, intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        call("startActivityForResult", null, intent, requestCode);
    }

    public Resources getResources(Resources resources) {
        call("getResources", null);
        return resources;
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        call("getClassLoader", null);
        return classLoader;
    }

    public void onStart() {
        call("onStart", null);
    }

    public void onRestart() {
        call("onRestart", null);
    }

    public void onResume() {
        call("onResume", null);
    }

    public void onPause() {
        call("onPause", null);
    }

    public void onStop() {
        call("onStop", null);
    }

    public void onDestroy() {
        call("onDestroy", null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("onActivityResult", null, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        call("onNewIntent", null, intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        call("onRequestPermissionsResult", null, requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        call("onWindowFocusChanged", null, hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        call("onConfigurationChanged", null, newConfig.orientation);
    }
}
