/*
 * Hosts the Unity player and routes calls between the game and the login and payment SDK wrapper
 * held in sdkProxy. onCreate only starts HotFixPlugin. When it reports it has finished, initMy
 * starts crash reporting, the collection proxy and SDK initialisation. The Unity player is created
 * by initUnity0 and shown by initUnity1, or later by loginGameAfterGmVerify. Most public methods
 * are entry points for the game and forward to sdkProxy after a null check, usually swallowing
 * exceptions. Lifecycle, input and memory events go to both the UnityPlayer and sdkProxy when each
 * exists. getResources and getClassLoader create sdkProxy early, without starting the SDK, because
 * they may run before the hot fix has finished.
 */
package com.garrivio.cssx;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.garrivio.cssx.priority.MyPermissionsCallback;
import com.garrivio.cssx.priority.MyPermissionsManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.TimeZone;

public class MainActivity extends Activity {
    /**
     * Null until initUnity0; every use checks for null, so events that arrive earlier fall back to
     * the default Activity handling.
     */
    protected UnityPlayer mUnityPlayer;

    boolean testInAndroidStudio = false;
    private SDK37Proxy sdkProxy;
    private BFCollectProxy bfCollectProxy;
    boolean isGmLogin = false;

    /**
     * When false, the toasts in checkPermissions are not shown.
     */
    boolean showToast = false;

    /**
     * Makes the Unity view the whole content and gives it focus so key events reach it; it does
     * nothing before initUnity0 has created the player.
     */
    private void setUnityPlayerView() {
        if (mUnityPlayer != null) {
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
        }
    }

    /**
     * Set once the permission callback has run, whether or not everything was granted, so later
     * checkPermissions calls skip the prompt and go straight to login.
     */
    private boolean permissionChecked = false;

    /**
     * Ends in requestLoginAfterCheckPermissions in both cases: at once on a repeat call, or from
     * the permission callback on the first call. The request is posted to the UI thread, so this
     * may be called from any thread.
     */
    public void checkPermissions() {
        if (showToast) {
            Toast.makeText(this, "checkPermissions",Toast.LENGTH_LONG).show();
        }

        if (permissionChecked) {
            if (sdkProxy != null)
                sdkProxy.requestLoginAfterCheckPermissions();
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                String[] permissions = {
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.GET_TASKS",
                        "android.permission.INTERNET",
                        "android.permission.ACCESS_NETWORK_STATE",
                        "android.permission.ACCESS_WIFI_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };

                MyPermissionsManager.getManager(MainActivity.this)
                        .request(permissions)
                        .execute(new MyPermissionsCallback() {
                            @Override
                            public void onResult(boolean allPermissionsGranted) {
                                // Granted or denied, the flow goes on to login the same way; only
                                // the toast differs.
                                if (allPermissionsGranted) {
                                    if (showToast)
                                        Toast.makeText(MainActivity.this, "已授权", Toast.LENGTH_SHORT).show();

                                    permissionChecked = true;
                                    if (sdkProxy != null)
                                        sdkProxy.requestLoginAfterCheckPermissions();
                                } else {
                                    permissionChecked = true;
                                    if (sdkProxy != null)
                                        sdkProxy.requestLoginAfterCheckPermissions();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // super.onCreate and everything else.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // SDK, crash reporting and collection setup wait until the hot-fix plugin calls OnFinish;
        // until then sdkProxy exists only if getResources or getClassLoader has already created
        // it.
        hotFix = new HotFixPlugin(new HotFixOnFinish() {
            @Override
            public void OnFinish() {
                startInitMy();
            }
        });

        hotFix.onCreate(this);

    }

    private void startInitMy() {
        initMy();
    }


    /**
     * Returns "package   versionName  versionCode", with three and two spaces as separators, for
     * example "com.garrivio.cssx   1.0  1", or null if the package info lookup throws.
     */
    private String getAppInfo() {
        try {
            String pkName = getPackageName();
            String versionName = getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            int versionCode = getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
            return pkName + "   " + versionName + "  " + versionCode;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Creates the proxy at most once and reuses it. sdkInit=true also calls initSDK: initMy passes
     * true, while getResources, getClassLoader and showUAgreement pass false so they only make
     * sure the object exists.
     */
    void initSDKProxy(boolean sdkInit){

        if(sdkProxy == null){
            sdkProxy = new SDK37Proxy(this);
        }

        if(sdkInit)
            sdkProxy.initSDK();

    }

    void initMy() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        bfCollectProxy = new BFCollectProxy();
        bfCollectProxy.init(this, "YOUR_DATAACT_KEY");
        startService();
        // A 32-bit opaque surface format for the window, set before the SDK starts.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        initSDKProxy(true);
    }

    private HotFixPlugin hotFix = null;
    private HashSet<String> allfilesInFirstPackage = null;

    /**
     * Creates the player only once and does not show it; initUnity1 must follow to attach it as
     * the content view.
     */
    public void initUnity0() {
        if (mUnityPlayer == null) {
            mUnityPlayer = new UnityPlayer(this);
        }
    }

    public void initUnity1() {
        if (mUnityPlayer != null) {
            setUnityPlayerView();
        }
    }

    private void startService()
    {
    }

    public static String getDeviceId(Context context) {
        return "";
    }

    //获取登录凭证
    public void requestLogin(String url) {
        if(sdkProxy != null) {
            if(!url.isEmpty()){
                sdkProxy.phpUrl = url;
            }

            if(!sdkProxy.isInitOk()){
                sdkProxy.needLoginAfterInit = true;
                sdkProxy.sdkInit();
            }
            else {
                sdkProxy.requestLoginAuth();
            }
        }
    }

    //复制字符串
    public void CopyTextToClipboard(final String text) {
        // Posted to the UI thread with the clip label "playerId"; any failure is swallowed, so the
        // caller gets no sign that the copy failed.
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) MainActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData copy = ClipData.newPlainText("playerId", text);
                    clipboard.setPrimaryClip(copy);
                } catch (Exception x) {
                }
            }
        });
    }


    @Override
    protected void onStart() {
        // Each lifecycle callback calls super first and then forwards to whichever of UnityPlayer
        // and sdkProxy exist, catching exceptions so a failure in either cannot break the
        // lifecycle.
        super.onStart();
        try {

            if (sdkProxy != null)
                sdkProxy.onStart();

        } catch (Exception x) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (sdkProxy != null)
                sdkProxy.onRestart();
        } catch (Exception x) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Unity resumes before the SDK here, and onPause below pauses Unity before the SDK as
            // well.
            if (mUnityPlayer != null)
                mUnityPlayer.resume();

            if (sdkProxy != null )
                sdkProxy.onResume();

        } catch (Exception x) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mUnityPlayer != null)
                mUnityPlayer.pause();

            if (sdkProxy != null)
                sdkProxy.onPause();

        } catch (Exception x) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (sdkProxy != null)
                sdkProxy.onStop();
        } catch (Exception x) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unity and the SDK are torn down in separate try blocks, so an exception from quit
            // still lets sdkProxy.onDestroy run.
            if (mUnityPlayer != null)
                mUnityPlayer.quit();
        } catch (Exception x) {
        }

        try {
            if (sdkProxy != null) {
                sdkProxy.onDestroy();
            }
        } catch (Exception x) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (sdkProxy != null) {
                sdkProxy.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception x) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new one, then passes it to
        // the SDK.
        setIntent(intent);

        try {
            if (sdkProxy != null) {
                sdkProxy.onNewIntent(intent);
            }
        } catch (Exception x) {
        }
    }

    //重启应用
    public void restartApplication() {
        // The launch intent goes through this class's own startActivity override, so sdkProxy sees
        // it first. The process is then killed from the background thread while finish() runs at
        // once on the caller's thread, so the relaunch starts in a fresh process.
        new Thread() {
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        finish();
    }

    //切换账号
    public void changeAccount() {
        // With no valid login yet, an account switch becomes a plain login that keeps the existing
        // URL; with a login, the SDK's own account switch is used.
        if(sdkProxy != null && !sdkProxy.loginStatusOK){
            requestLogin("");
            return;
        }

        if (sdkProxy != null) {
            sdkProxy.changeAccount();
        }
    }

    //通告SDK: 游戏就绪
    public void onNotifyGameOk() {
        if (sdkProxy != null) {
            sdkProxy.onNotifyGameOk();
        }
    }

    //充值
    public void charge(String jsonparam, String commstr, int otherid, String appflyerkey, String tapdb,
                      long afLTV,
                      String jdToken,
                      int adjonglevel,
                      int adjongCoin, float adjongUsd) {

        if (sdkProxy != null) {
            sdkProxy.charge(jsonparam, commstr, otherid, appflyerkey, tapdb,
                    afLTV, jdToken, adjonglevel, adjongCoin, adjongUsd);
        }
    }

    public void commonCollect(String jsonparam, String commstr, int otherid, String appflyerkey, String tapdb,
                              long afLTV,
                              String jdToken,
                              int adjonglevel,
                              int adjongcoin, float adjongUsd) {
        // The last two arguments, sensorsjson and imei, are always passed as empty strings from
        // here.
        if (bfCollectProxy != null) {
            bfCollectProxy.commonCollect(jsonparam, commstr, otherid, appflyerkey, tapdb,
                    afLTV,
                    jdToken,
                    adjonglevel,
                    adjongcoin, adjongUsd, "", "");
        }
    }

    public void exitGame() {
        if (sdkProxy != null) {
            sdkProxy.exitGame();
        }
    }

    public void openUrl(final String url, final int way) {
        // Posted to the UI thread because the SDK may open a view; way is passed through
        // unchanged.
        MainActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                if (sdkProxy != null)
                    sdkProxy.openUrl(url, way);
            }
        });
    }

    public void submitRoleData(int dataType,
                               int serverId,
                               String serverName,
                               long roleId,
                               String roleName,
                               int roleLevel,
                               int vipLevel,
                               String partyName,
                               int gameRolePower,
                               long roleCreateTime,
                               long roleLevelMTime)
    {
        if (sdkProxy != null) {
            sdkProxy.submitRoleData(dataType,
                    serverId, serverName, roleId, roleName, roleLevel,
                    vipLevel, partyName, gameRolePower, roleCreateTime, roleLevelMTime);
        }
    }

    public void submitRoleData2(int serverId,
                                int roleType,
                                String serverName,
                                long roleId,
                                String roleName,
                                int roleLevel,
                                int vipLevel,
                                String partyName,
                                int gameRolePower,
                                long roleCreateTime,
                                long roleLevelMTime,
                                long leftMoney) {
        if (sdkProxy != null) {
            // Note the argument order differs from submitRoleData: serverId comes first and
            // roleType second, and leftMoney is added at the end.
            sdkProxy.submitRoleData2(
                    serverId, roleType, serverName,
                    roleId, roleName, roleLevel,
                    vipLevel, partyName,
                    gameRolePower, roleCreateTime, roleLevelMTime,
                    leftMoney);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to Unity first. Back is then always consumed by returning true, even when
        // sdkProxy is null, so the default back handling that finishes the activity never runs.
        if (mUnityPlayer != null)
            mUnityPlayer.injectEvent(event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sdkProxy != null) {
                sdkProxy.showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            int action = event.getAction();
            // Only ACTION_MULTIPLE events go straight to Unity; all others take the normal
            // dispatch path, which reaches onKeyDown and onKeyUp.
            if (action == KeyEvent.ACTION_MULTIPLE) {
                if (mUnityPlayer != null) {
                    return mUnityPlayer.injectEvent(event);
                }
            }
        } catch (Exception x) {
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(event);
            }
        } catch (Exception x) {
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (mUnityPlayer != null) {
                // When the player exists, Unity's result becomes the return value, so the default
                // handling runs only before initUnity0.
                return mUnityPlayer.injectEvent(event);
            }
        } catch (Exception x) {
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        try {
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(event);
            }
        } catch (Exception x) {
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        } catch (Exception x) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL makes Unity free memory; all other trim levels just
        // reach super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            try {
                if (mUnityPlayer != null) {
                    mUnityPlayer.lowMemory();
                }
            } catch (Exception x) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (mUnityPlayer != null) {
                mUnityPlayer.configurationChanged(newConfig);
            }

            if (sdkProxy != null) {
                sdkProxy.onConfigurationChanged(newConfig);
            }

        } catch (Exception x) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (mUnityPlayer != null) {
                mUnityPlayer.windowFocusChanged(hasFocus);
            }

            if (sdkProxy != null) {
                sdkProxy.onWindowFocusChanged(hasFocus);
            }
        } catch (Exception x) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (sdkProxy != null) {
                sdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception x) {
        }
    }

    /**
     * Reached on the UI thread from GMVerify. It attaches the Unity view and sends the raw server
     * reply to the GameObject "GameManagerGO", method "onLogin"; the message is sent even if the
     * player has not been created.
     */
    public void loginGameAfterGmVerify(String parameters) {
        setUnityPlayerView();
        UnityPlayer.UnitySendMessage("GameManagerGO", "onLogin", parameters);
    }

    //初始化本地文件列表
    private void initFileList() {
        // Built once and cached. The set is assigned before the listing, so if listing throws, the
        // empty or partial set stays and the listing is never retried.
        if (allfilesInFirstPackage != null)
            return;
        allfilesInFirstPackage = new HashSet<>();

        try {
            Context context = getApplicationContext();
            String[] allAssets = context.getAssets().list("Android/firstPackage");
            for (int i = 0; i < allAssets.length; i++) {
                Log.d("AllAssets:", allAssets[i]);
                // Names are stored with their folder prefix, so asset "a.bundle" becomes
                // "Android/firstPackage/a.bundle"; only direct children of that folder are listed.
                String fname = "Android/firstPackage/" + allAssets[i];
                allfilesInFirstPackage.add(fname);
            }
        } catch (Exception x) {

        }

    }

    //判断文件是否在首包资源列表中
    private boolean isFileExist(String inputStr) {
        initFileList();
        // Matches only when inputStr is the full asset path including the "Android/firstPackage/"
        // prefix.
        return allfilesInFirstPackage.contains(inputStr);
    }

    public void notifyAndroidToCopy(String from, String to) {
        try {

            // The result is only logged; the copy is tried either way, and a missing asset makes
            // open throw, which leads to the catch below.
            boolean exists = isFileExist(from);

            if (exists) {
                Log.d("MyAssets", from + "文件存在");
            } else {
                Log.d("MyAssets", from + "文件不存在");
            }

            Context context = getApplicationContext();
            // Both streams are closed automatically. The copy runs in 1024-byte chunks, so a
            // 2500-byte asset is read as 1024, 1024 and 452 bytes, then -1 ends the loop.
            try (InputStream in = context.getAssets().open(from);
                 FileOutputStream fileOutputStream = new FileOutputStream(new File(to))) {
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = in.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteCount);
                }
                fileOutputStream.flush();
            }

            // On success Unity gets the current time formatted as yyyy-MM-dd HH:mm:ss in GMT+08.
            // On any failure the same method gets the exception message instead, so Unity must
            // tell the two apart by content.
            SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dtf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            UnityPlayer.UnitySendMessage("GameManagerGO", "onAndroidCopyEnd", dtf.format(new Date(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage("GameManagerGO", "onAndroidCopyEnd", e.getMessage());
        }
    }

    public void notifySDKOfGameClickXHS() {
        try {

            if (sdkProxy != null) {
                sdkProxy.notifySDKOfGameClickXHS();
            }
        } catch (Exception x) {
        }
    }

    @Override
    public Resources getResources() {

        try {
            // May run before initMy, so it only makes sure the proxy object exists without
            // starting the SDK. It returns null when the proxy is missing or its lookup throws.
            initSDKProxy(false);

            if (sdkProxy != null) {
                return sdkProxy.getResources(super.getResources());
            }
        } catch (Exception x) {
        }

        return null;
    }

    @Override
    public ClassLoader getClassLoader() {
        try {
            // Same pattern as getResources: the proxy may wrap or replace the default loader, and
            // null is returned if it cannot be obtained.
            initSDKProxy(false);

            if (sdkProxy != null) {
                return sdkProxy.getClassLoader(super.getClassLoader());
            }
        } catch (Exception x) {
        }

        return null;
    }

    public void showUAgreement(){
        try {
            initSDKProxy(false);

            if (sdkProxy != null) {
                sdkProxy.showUAgreement();
            }
        } catch (Exception x) {
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // The proxy is notified before super. Both calls share one try, so an exception from the
        // SDK also skips super and the activity silently does not start.
        try {
            if (sdkProxy != null) {
                sdkProxy.startActivity(intent);
            }

            super.startActivity(intent);
        } catch (Exception x) {
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Unlike startActivity, super is called outside the try here, so the activity starts
            // even if the SDK hook throws.
            if (sdkProxy != null) {
                sdkProxy.startActivityForResult(intent, requestCode);
            }
        } catch (Exception x) {
        }

        super.startActivityForResult(intent, requestCode);
    }

    public void shareWX(){
        try {
            if (sdkProxy != null) {
                // Each remaining game entry point forwards only when sdkProxy exists and swallows
                // any exception, so the game gets no sign that the call failed.
                sdkProxy.shareWX();
            }
        } catch (Exception x) {
        }
    }

    public void requestAgeAppropriateUrl(){
        try {
            if (sdkProxy != null) {
                sdkProxy.requestAgeAppropriateUrl();
            }
        } catch (Exception x) {
        }
    }

    public void onClickAgeAppropriate(){
        try {
            if (sdkProxy != null) {
                sdkProxy.onClickAgeAppropriate();
            }
        } catch (Exception x) {
        }
    }
}
