/*
 * Sends a GET login check for an account and password to a configured endpoint and hands the raw
 * reply back to MainActivity. verifyToken builds the query URL, queues the request with OkHttp and
 * returns at once. The reply arrives on an OkHttp worker thread, so it is read there and then
 * posted to the UI thread, where loginGameAfterGmVerify passes it to Unity.
 */
package com.garrivio.cssx;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GMVerify {
    /**
     * Base address of the endpoint; if it is set to an empty string, verifyToken shows a toast and
     * sends nothing.
     */
    public String gmVerifyPhp = "http://login.game.example:18080/37sdk";
    MainActivity activity = null;

    private int reportStatus = 0;
    private boolean isGameInitOk = false;

    public GMVerify(MainActivity activity) {
        this.activity = activity;
    }

    public void verifyToken(String account, String pass, int gid, int pid) {
        if ("".equals(this.gmVerifyPhp)) {
            ToastUtil.showToast(activity, "responseStr + gmVerifyPhp is empty");
            return;
        }
        ToastUtil.showToast(activity, this.gmVerifyPhp);
        // Each value is URL-encoded, so account "a b", gid 3 and pid 7 give
        // ".../gmVerifyAccount.php?account=a%20b&pass=...&gid=3&pid=7".
        String loginUrl = this.gmVerifyPhp + "/gmVerifyAccount.php?";
        loginUrl = loginUrl + "account=" + Uri.encode(account);
        loginUrl = loginUrl + "&pass=" + Uri.encode(pass);
        loginUrl = loginUrl + "&gid=" + gid;
        loginUrl = loginUrl + "&pid=" + pid;
        OkHttpClient client = new OkHttpClient();
        //1.构造Request对象
        try {
            Request request = new Request.Builder().get().url(loginUrl).build();
            //2.将Request封装为Call
            Call call = client.newCall(request);
            //3.异步执行Call，得到response
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtil.showToast(activity, "Get 失败" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can only be read once, so it is turned into a string here on the
                    // worker thread before the handoff.
                    String responseStr = response.body().string();
                    // Showing the toast and starting the Unity login must happen on the main
                    // thread, so they are posted to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(activity, responseStr + "success,okok");
                            activity.loginGameAfterGmVerify(responseStr);
                        }
                    });
                }

            });
        }
        catch (Exception e){
            System.out.println("验证出错"+e.getMessage());
        }
    }
}
