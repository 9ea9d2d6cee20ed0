/*
 * Bridges a Unity game and the SQwan SDK. It forwards activity lifecycle calls to the SDK and runs
 * SDK init, login, account switching, payment, role reporting and exit. Results go to Unity
 * through UnitySendMessage to the "GameManagerGO" object. reportStatus (0 before init, 1 while
 * init runs, 2 once init has succeeded) and isGameInitOk gate what is sent, and onNotifyGameOk
 * replays any steps the game missed before it was ready. Every login path ends in verifyToken, an
 * HTTP GET whose answer must contain "auth=" before Unity receives onLogin. A login requested
 * before init is parked in needLoginAfterInit and run in the init success callback.
 */
package com.garrivio.cssx;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One instance belongs to a MainActivity and routes every SDK call, toast and intent through that
 * activity.
 */
public class SDK37Proxy {

	/**
	 * Filled only by getAppConfig; the other methods read the app config from the SDK directly.
	 */
	private SQAppConfig config;
	private String appkey = "APP_KEY_PLACEHOLDER";

	/**
	 * Moves 0 -> 1 at the start of sdkInit and 1 -> 2 on init success; Unity receives it as the
	 * reportHookID argument.
	 */
	private int reportStatus = 0;

	private MainActivity activity;

	/**
	 * Base URL for verifyToken, which appends "/verifyToken.php?"; an empty string makes
	 * verifyToken show a toast and return.
	 */
	public String phpUrl = "http://login.example:18080/sdk";
	/**
	 * Set only in the init success callback and cleared on init failure; showExitDialog and
	 * exitGame do nothing while it is false.
	 */
	private boolean initOk = false;
	/**
	 * When true at init success, requestLoginAuth runs once and the flag is cleared.
	 */
	public boolean needLoginAfterInit = false;
	/**
	 * Sent to Unity as a decimal string through setSdkVersion, both with SDK info reports and
	 * before every onLogin.
	 */
	public int sdkVersion = 34;
	/**
	 * When true, verifyToken adds "&device=1" to the query.
	 */
	public boolean verifyAccount = false;
	/**
	 * Gates the debug toasts; toasts outside an if(showToast) always show.
	 */
	private boolean showToast = false;
	/**
	 * Set true on every verified login; this class never resets it.
	 */
	public boolean loginStatusOK = false;
	/**
	 * Appended to the login response as "&device=..." only when non-null and non-empty.
	 */
	public String deviceStr = "";
    /**
     * Private and never assigned after its declaration, so the "&newSDK=1" branch in verifyToken
     * is not taken here.
     */
    private boolean newSDKVersion = false;

	public SDK37Proxy(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empty here; it is called both from sdkInit and from onNotifyGameOk, so an override runs at
	 * both points.
	 */
	protected void notifyBetaVersion() {
	}

	public void initSDK() {
        if (showToast) {
            Toast.makeText(activity, "initSDK", Toast.LENGTH_SHORT).show();
        }
		sdkInit();
	}
	/**
	 * True only after the SDK init success callback has run and no later failure has cleared it.
	 */
	public  boolean isInitOk()
	{
		return  initOk;
	}
	/**
	 * Delegates to showExitDialog, so it is ignored until SDK init has succeeded.
	 */
	public void exitGame()
	{
		showExitDialog();
	}

	/**
	 * Status 1 is reported before the SDK init call. The listeners below are registered right
	 * after init is requested, without waiting for its callback. The activity's Unity setup is
	 * split: initUnity0 runs before the SDK init and initUnity1 runs in its success callback.
	 */
	public void sdkInit() {
		reportStatus = 1;
		notifyUnitySDKInfo();
        notifyBetaVersion();

		activity.initUnity0();
        SQwanCore.getInstance().init(activity, appkey,new SQResultListener() {


			@Override
			public void onSuccess(Bundle bundle) {
				if(showToast) {
					Toast.makeText(activity, "初始化完成", Toast.LENGTH_SHORT).show();
				}
				if(activity != null)
				{
					activity.initUnity1();
				}

				// Status must become 2 before notifyGameIDAndPid, because that method sends
				// nothing unless reportStatus is 2.
				reportStatus = 2;
				notifyUnitySDKInfo();
				notifyGameIDAndPid();

				initOk = true;
				// a login requested before init finished is run now
				if(needLoginAfterInit)
				{
					requestLoginAuth();
					// Cleared after the call, so a later init success does not repeat the login.
					needLoginAfterInit =false;
				}

			}
			@Override
			public void onFailture(int code, String msg) {
				// Shown whether or not showToast is set; initOk stays false, which keeps the exit
				// dialog disabled.
				Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
				initOk = false;
			}
		});

		// Account switches started from the SDK's floating window are verified like a normal
		// login. returnToLogin("xfswitch") is sent at once, while the verification result arrives
		// later on a posted UI runnable. So Unity always sees returnToLogin before the new
		// onLogin.
		SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				if(showToast) {
					String token = bundle.getString("token");
					String gid = bundle.getString("gid");
					String pid = bundle.getString("pid");
					Toast.makeText(activity, "悬浮窗切换账号成功:" + "\n token:" + token + "\n gid:" + gid + "\n pid:" + pid, Toast.LENGTH_LONG).show();
				}
				verifyTokenByBundle(bundle);
				notifyUnityToReturnLogin("xfswitch");
			}

			@Override
			public void onFailture(int code, String message) {
				Toast.makeText(activity, "悬浮窗切换账号失败:\n msg="+message, Toast.LENGTH_LONG).show();
			}
		});

        // The SDK asks the game to drop to its login screen; Unity gets returnToLogin with an
        // empty reason.
        SQwanCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Toast.makeText(activity, "重置游戏状态，回到游戏的登录界面，用户需要重新登录", Toast.LENGTH_LONG).show();
                notifyUnityToReturnLogin("");
            }

            @Override
            public void onFailture(int code, String message) {

            }
        });

        // The SDK obtains screenshots through this callback, which captures the activity's screen.
        SQwanCore.getInstance().setScreenshotListener(new IScreenshotListener() {
            @Override
            public Bitmap createScreenshot() {
                return ScreenCaptureUtils.captureScreen(activity);
            }
        });

        // Registered last, once the other listeners are in place.
        setAuthResultListener();
	}

	/**
	 * These lifecycle methods forward the activity's events to the SDK unchanged; the activity
	 * must call each one from its matching callback.
	 */
	public void onStart() {
		SQwanCore.getInstance().onStart();
	}

	public void onRestart() {
		SQwanCore.getInstance().onRestart();
	}

	public void onResume() {
		SQwanCore.getInstance().onResume();
	}

	public void onPause() {
		SQwanCore.getInstance().onPause();
	}

	public void onStop() {
		SQwanCore.getInstance().onStop();
	}

	public void onDestroy() {
		SQwanCore.getInstance().onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		SQwanCore.getInstance().onNewIntent(intent);
	}

	/**
	 * Builds the onLogin argument from the server response. For example, "auth=x" with deviceStr
	 * "d1" becomes "auth=x&device=d1". Unlike notifyUnitySDKInfo, this is not gated by
	 * isGameInitOk. After Unity is told, the XHS handler is registered.
	 */
	private void notifyUnityLoginOK(String loginResponse) {
        loginStatusOK = true;
		UnityPlayer.UnitySendMessage("GameManagerGO", "setSdkVersion", ""+sdkVersion);
		if(deviceStr != null && !deviceStr.isEmpty())
		{
			loginResponse = loginResponse +"&device=" + deviceStr;
		}

		UnityPlayer.UnitySendMessage("GameManagerGO", "onLogin", loginResponse);

		requestXHSStatusAfterLogin();
	}
	/**
	 * Reasons used in this class are "xfswitch" for a floating-window switch and "" for the other
	 * cases.
	 */
	private void notifyUnityToReturnLogin(String reason)
	{
		UnityPlayer.UnitySendMessage("GameManagerGO", "returnToLogin",reason);
	}

	/**
	 * Runs its body only once. Init may finish before the game can receive messages, and those
	 * earlier sends were dropped because isGameInitOk was false. With status 2 it sends report 1
	 * and then report 2, so Unity sees both steps in order. With status 0 nothing is replayed.
	 */
	protected void onNotifyGameOk() {
		if (!isGameInitOk) {
			isGameInitOk = true;
			notifyGameIDAndPid();

			notifyBetaVersion();

			// replay the status steps the game missed before it was ready
			if (reportStatus == 1) {
				notifyUnitySDKInfo();
			} else if (reportStatus == 2) {
				reportStatus = 1;
				notifyUnitySDKInfo();
				reportStatus = 2;
				notifyUnitySDKInfo();
			}
		}

	}
	private String getGameId()
	{
		return SQwanCore.getInstance().getAppConfig().getGameid();
	}

	/**
	 * Selects the opener by way: 1 uses the SDK web dialog, 2 uses a transparent web dialog
	 * through performFeature, and 3 sends a system ACTION_VIEW intent. Other values do nothing.
	 * Exceptions, such as no app being able to handle the intent, are logged and not rethrown.
	 */
	public void openUrl(String url, int way) {
		try {
			if (way == 1) {
				SQwanCore.getInstance().showSQWebDialog(url);
			} else if (way == 2) {

                SQwanCore.getInstance().performFeature(activity, "showTransparentWebDialog", url, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                    }

                    @Override
                    public void onFailture(int code, String msg) {

                    }
                });

			} else if (way == 3) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}
		}
		catch(Exception e)
		{
			Log.e("openurl:",e.getMessage());
		}
	}
	private String getPid()
	{
		return SQwanCore.getInstance().getAppConfig().getPartner();
	}
	/**
	 * Called both from init success and from onNotifyGameOk, so whichever of the two happens last
	 * sends it. The payload looks like "gameid=G&pid=P".
	 */
	protected void notifyGameIDAndPid() {
		if (isGameInitOk) {
			if (reportStatus == 2) {
				String gameID = getGameId();
				String pid = getPid();
				UnityPlayer.UnitySendMessage("GameManagerGO", "notifyGameIDAndPID", "gameid=" + gameID + "&" + "pid=" + pid);
			}
		}
	}

	/**
	 * Drops the report entirely until the game is ready; onNotifyGameOk re-sends the current
	 * status later.
	 */
	protected void notifyUnitySDKInfo() {
		if (!isGameInitOk) {
			return;
		}
		UnityPlayer.UnitySendMessage("GameManagerGO", "reportHookID", ""+reportStatus);
		UnityPlayer.UnitySendMessage("GameManagerGO", "setSdkVersion", "" + sdkVersion);
	}
	/**
	 * Set only by onNotifyGameOk; it gates the SDK info, game-ID and orientation messages to
	 * Unity.
	 */
	private boolean isGameInitOk = false;

	/**
	 * The value is dropped, not queued, when the game is not ready yet.
	 */
	public void notifyOrient(float version) {

		if (isGameInitOk) {
			UnityPlayer.UnitySendMessage("GameManagerGO","onGetOrient", "" + version);
		}
	}
	private void notifyUnityToExitGame()
	{
		UnityPlayer.UnitySendMessage("GameManagerGO","onExit",  "");
	}

	/**
	 * Builds the query by concatenation. Only the token goes through Uri.encode; pid and gid are
	 * appended as given. For example, pid "1", gid "2" and token "a b" give
	 * "pid=1&gid=2&token=a%20b", followed by the optional newSDK and device flags.
	 */
	public void verifyToken(String pid,String gid,  String token)
	{
		if("".equals(phpUrl))
		{
			ToastUtil.showToast(activity,"responseStr + phpurl is empty");
			return;
		}
        if(showToast)
        {
		    ToastUtil.showToast(activity,phpUrl);
        }
		String url =  phpUrl + "/verifyToken.php?";
		url += "pid="+pid;
		url += "&gid=" + gid;
		url += "&token=" + Uri.encode(token);
		if(newSDKVersion)
		{
			url +=  "&newSDK=1";
		}
		if(verifyAccount)
		{
			url +=  "&device=1";
		}
		// A new client is created for every verification.
		OkHttpClient client = new OkHttpClient();
		try {


			Request request = new Request.Builder().get().url(url)
					.build();

			// enqueue returns at once; the callbacks run on an OkHttp worker thread, not the UI
			// thread.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
                    ToastUtil.showToast(activity, "Get 失败" + e.getMessage());
				}

				@Override
				public void onResponse(Call call, final Response response) throws IOException {
					// The body is read on the worker thread, and only the resulting string is
					// handed to the UI thread.
					final String responseStr = response.body().string();

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
                            if(showToast) {
                                ToastUtil.showToast(activity, responseStr + "success,okok");
                            }
                            // a valid login answer carries an auth parameter
                            int st = responseStr.indexOf("auth=");
                            if(st != -1) {
                                notifyUnityLoginOK(responseStr);
                            }
                            else
                            {
                                // Without "auth=" the whole response is shown as a long toast and
                                // Unity is not told of any login.
                                ToastUtil.showLongToast(activity,responseStr);
                            }
						}
					});

				}
			});



		} catch (Exception e) {
			// Catches only errors thrown while the request is built or enqueued, such as a
			// malformed URL; network errors go to onFailure instead.
			System.out.println("验证出错" + e.getMessage());
		}
	}
    /**
     * gid and pid come from the SDK app config, not from the bundle; only the token is read from
     * the bundle.
     */
    private void verifyTokenByBundle(Bundle bundle) {
        String gid = getGameId();
        String pid = getPid();
        String token = bundle.getString("token");
        verifyToken(pid, gid, token);
    }

	//-------------------------------
	//   以下为联运功能接口
	// ------------------------------

	public void requestLoginAfterCheckPermissions()
	{
		// Performs the actual SDK login on the UI thread; requestLoginAuth itself only asks the
		// activity to check permissions. A successful login's token goes to verifyToken.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(showToast) {
					Toast.makeText(activity, "requestLoginAfterCheckPermisssion", Toast.LENGTH_LONG).show();
				}
				SQwanCore.getInstance().login(activity, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        verifyTokenByBundle(bundle);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        Toast.makeText(activity, "登录失败:"+msg, Toast.LENGTH_LONG).show();
                    }
                });
			}
		});
	}
	public void requestLoginAuth() {
        // Returns without doing anything when FunctionCoolTim.canCall() is false.
        if (!FunctionCoolTim.canCall()) {
            return;
        }

		if(activity != null) {
			activity.checkPermissions();
		}
	}

	/**
	 * Uses the same FunctionCoolTim gate as requestLoginAuth. A successful switch is verified like
	 * a login, but unlike the floating-window switch, no returnToLogin is sent.
	 */
	public void changeAccount() {
        if (!FunctionCoolTim.canCall()) {
            return;
        }

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().changeAccount(activity, new SQResultListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						if(showToast){
							String token = bundle.getString("token");
							String gid = bundle.getString("gid");
							String pid = bundle.getString("pid");
							Toast.makeText(activity, "主动切换账号成功:" + "\n token:" + token + "\n gid:" + gid + "\n pid:" + pid, Toast.LENGTH_LONG).show();
						}
						verifyTokenByBundle(bundle);
					}

					@Override
					public void onFailture(int code, String msg) {
						Toast.makeText(activity, "切换账号失败" + msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	public void charge(String iapId, String currency, int amount, String quantity,
			String extendData, long mode, String iapOkUrl, int fromFlag, int discountId, float discountPrice) {
		// The order ID is "A" followed by the current time in milliseconds, so two charges in the
		// same millisecond get the same ID.
		String orderId =  "A" + System.currentTimeMillis();

		String strAmount = Integer.toString(amount);
		String strMode = Long.toString(mode);
		// amount and mode are passed as decimal strings (600 becomes "600"), and the cast
		// truncates discountPrice (9.99 becomes 9).
		SQwanCore.getInstance().pay(activity, orderId, iapId, currency, strAmount, quantity, extendData, strMode, iapOkUrl, fromFlag, discountId, (int)discountPrice, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				if(showToast) {
					Toast.makeText(activity, "成功发起充值请求(充值结果以服务端为准)", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailture(int code, String msg) {
				if(showToast) {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	//type1:角色创建,2:角色升级,3:角色登录
	public void submitRoleData2(int type, int serverId,String serverName,long roleId,String roleName,int roleLevel,int money,String partyName,int vipLevel,long createTime,long levelTime,long serverTime){
		// Adds serverTime, which submitRoleData does not. Type 1 reports a created role with
		// roleLevelMTime "-1", type 2 an upgrade and type 3 a login, the last two with levelTime.
		// For any other type the map is built but nothing is sent.
		HashMap<String,String> assignedValueMap=new HashMap<String,String>();
		assignedValueMap.put("serverId", Integer.toString(serverId));
		assignedValueMap.put("serverName", serverName);
		assignedValueMap.put("serverTime", Long.toString(serverTime));
		assignedValueMap.put("roleId", Long.toString(roleId));
		assignedValueMap.put("roleName", roleName );
		assignedValueMap.put("roleLevel", Integer.toString(roleLevel));
		assignedValueMap.put("balance", Integer.toString(money));
		assignedValueMap.put("partyName", partyName);
		assignedValueMap.put("vipLevel", Integer.toString(vipLevel));
		assignedValueMap.put("roleCTime",Long.toString(createTime));
		switch(type){
			case 1:
				assignedValueMap.put("roleLevelMTime","-1");
				SQwanCore.getInstance().creatRoleInfo(assignedValueMap);
				break;
			case 2:
				assignedValueMap.put("roleLevelMTime",Long.toString(levelTime));
				SQwanCore.getInstance().upgradeRoleInfo(assignedValueMap);
				break;
			case 3:
				assignedValueMap.put("roleLevelMTime",Long.toString(levelTime));
				SQwanCore.getInstance().submitRoleInfo(assignedValueMap);
				break;
		}

        if(showToast) {
            Toast.makeText(activity.getApplicationContext(),assignedValueMap.toString(), Toast.LENGTH_SHORT).show();
        }
	}
	/**
	 * Same mapping as submitRoleData2 but without serverTime; the same type switch decides which
	 * SDK call, if any, runs.
	 */
	public void submitRoleData(int type, int serverId,String serverName,long roleId,String roleName,int roleLevel,int money,String partyName,int vipLevel,long createTime,long levelTime){
		HashMap<String,String> assignedValueMap=new HashMap<String,String>();
		assignedValueMap.put("serverId", Integer.toString(serverId));
		assignedValueMap.put("serverName", serverName );
		assignedValueMap.put("roleId", Long.toString(roleId));
		assignedValueMap.put("roleName", roleName );
		assignedValueMap.put("roleLevel", Integer.toString(roleLevel));
		assignedValueMap.put("balance", Integer.toString(money));
		assignedValueMap.put("partyName", partyName);
		assignedValueMap.put("vipLevel", Integer.toString(vipLevel));
		assignedValueMap.put("roleCTime",Long.toString(createTime));
		switch(type){
			case 1:
				assignedValueMap.put("roleLevelMTime","-1");
				SQwanCore.getInstance().creatRoleInfo(assignedValueMap);
				break;
			case 2:
				assignedValueMap.put("roleLevelMTime",Long.toString(levelTime));
				SQwanCore.getInstance().upgradeRoleInfo(assignedValueMap);
				break;
			case 3:
				assignedValueMap.put("roleLevelMTime",Long.toString(levelTime));
				SQwanCore.getInstance().submitRoleInfo(assignedValueMap);
				break;
		}

        if(showToast) {
            Toast.makeText(activity.getApplicationContext(),assignedValueMap.toString(), Toast.LENGTH_SHORT).show();
        }
	}
	/**
	 * Ignored until SDK init has succeeded. If the user confirms, Unity gets onExit and the
	 * process ends 2000 ms later. If the user cancels, the game continues.
	 */
	public void showExitDialog()
	{
        if(!isInitOk())
        {
            return;
        }
		SQwanCore.getInstance().showExitDailog(activity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				if(showToast) {
					Toast.makeText(activity, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
				}
				notifyUnityToExitGame();
				// give the game time to handle the exit before the process ends
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						   try{
						    	// Ends the process whether or not Unity has finished its exit
						    	// handling.
						    	System.exit(0);
						   }
						   catch (Exception e) {
						   }
					}
				}, 2000);

			}

			@Override
			public void onFailture(int code, String msg) {
				if(showToast) {
					Toast.makeText(activity, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * The result listener is registered before quitRoom is called, so the outcome is caught.
	 */
	public void quitRoom(String roomName,int timeout){
		SQwanCore.getInstance().onQuitRoomListener(activity, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				if(showToast) {
					Toast.makeText(activity, "退出房间成功，cp在此进行相应处理-更新播放按钮ui", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailture(int code, String msg) {
				if(showToast) {
					Toast.makeText(activity, "退出房间失败:\n msg=" + msg, Toast.LENGTH_LONG).show();
				}
			}
		});
		SQwanCore.getInstance().quitRoom(roomName, timeout);
	}
	/**
	 * Registers a listener for room-join results and starts speech init; it does not join a room
	 * itself. The join result's roomname, memberid and timeout are only shown in a debug toast.
	 */
	public void joinRoom(){
		SQwanCore.getInstance().onJoinRoomListener(activity, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				String roomName = bundle.getString("roomname");
				String memberId = bundle.getString("memberid");
				String timeout = bundle.getString("timeout");
				if(showToast) {
					Toast.makeText(activity, "进入房间成功:\n roomname:" + roomName + "\n memberid:" + memberId + "\n timeout:" + timeout, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailture(int code, String msg) {
				if(showToast) {
					Toast.makeText(activity, "进入房间失败:\n msg="+msg, Toast.LENGTH_LONG).show();
				}
			}
		});
		SQwanCore.getInstance().speechInit(activity, new SQResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				if(showToast) {
					Toast.makeText(activity, "语音初始化完成" , Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailture(int code, String msg) {
				if(showToast) {
					Toast.makeText(activity, "语音初始化失败" , Toast.LENGTH_SHORT).show();
				}
			}
		});
	}


	public void showSQPersonalDialog() {
		SQwanCore.getInstance().showSQPersonalDialog(activity);
	}


	public void showSQWebDialog()
	{
		// Opens a fixed page, whatever the game's state.
		SQwanCore.getInstance().showSQWebDialog("http://37.com.cn");
	}

	public void getAppConfig()
	{
		// Stores the config in the field; the gid, pid and refer values only reach a debug toast.
		config = SQwanCore.getInstance().getAppConfig();
		String gid = config.getGameid();
		String pid = config.getPartner();
		String refer = config.getRefer();
		if(showToast) {
			Toast.makeText(activity, "gid:" + gid + " \npid:" + pid + "\nrefer:" + refer, Toast.LENGTH_LONG).show();
		}
	}

	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		SQwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void notifySDKOfGameClickXHS() {
		// Passes an empty argument and no listener, so nothing reports back from the click.
		SQwanCore.getInstance().performFeature(activity, "clickVivoSecretaryHandler", "", null);
	}

	public void requestXHSStatusAfterLogin() {
		// Registered after each verified login; button visibility and message counts are pushed to
		// Unity through the two notify methods below.
		SQwanCore.getInstance().performFeature(activity, "registerVivoSecretaryHandler", "", new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				// type 0 reports button visibility, otherwise a message count
				int type = bundle.getInt("type");
				if (type == 0) {
					boolean isShow = bundle.getBoolean("isShow");
					notifyGameToShowXHSButton(isShow);
				} else {
					int msgCount = bundle.getInt("count");
					notifyGameToShowXHSMsgCount(msgCount);
				}
			}

			@Override
			public void onFailture(int code, String msg) {

			}
		});
	}

	public void notifyGameToShowXHSButton(boolean isShow) {
		UnityPlayer.UnitySendMessage("GameManagerGO", "notifyGameToShowXHSButton", "" + isShow);
	}

	public void notifyGameToShowXHSMsgCount(int msgCount) {
		UnityPlayer.UnitySendMessage("GameManagerGO", "notifyGameToShowXHSMsgCount", "" + msgCount);
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		SQwanCore.getInstance().onWindowFocusChanged(hasFocus);
	}

	public void onConfigurationChanged(Configuration newConfig) {

		// Logs whether the new orientation is landscape before forwarding it to the SDK.
		Log.e("vivo_config","onConfigurationChanged  isLandScape-->> "+(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));

		SQwanCore.getInstance().onConfigurationChanged(newConfig);
	}

	public Resources getResources(Resources resources) {
		// Returns whatever the SDK gives for the supplied Resources.
		return SQwanCore.getInstance().getResources(resources);
	}

	public ClassLoader getClassLoader(ClassLoader classLoader) {
		// Returns whatever the SDK gives for the supplied ClassLoader.
		return SQwanCore.getInstance().getClassLoader(classLoader);
	}

	public void showUAgreement(){
		// Posted to the UI thread because it shows SDK UI.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SQwanCore.getInstance().showUAgreement(activity);
			}
		});
	}

	public void startActivity(Intent intent){
		SQwanCore.getInstance().startActivity(intent);
	}

	public void startActivityForResult(Intent intent, int requestCode){
		SQwanCore.getInstance().startActivityForResult(intent,requestCode);
	}
	public void shareWX() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shares with a fixed ID string; only a success produces a toast, while a failure
				// is only logged.
				SQwanCore.getInstance().share("78278", new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
						Log.i("MainActivity","分享onSuccess");
					}

					@Override
					public void onFailture(int code, String msg) {
						Log.i("MainActivity","分享onFailture");
					}
				});
			}
		});

	}

	public void setAuthResultListener() {
		// Registered from sdkInit. A failed auth check sends Unity back to login with an empty
		// reason, and a success does nothing.
		SQwanCore.getInstance().performFeature(activity, "authResultCheck", null, new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
			}

			@Override
			public void onFailture(int code, String msg) {
				notifyUnityToReturnLogin("");
			}
		});
	}

	public void requestAgeAppropriateUrl() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread. The URL from the bundle reaches Unity only when it is
				// non-empty.
				SQwanCore.getInstance().performFeature(activity, "age_appropriate_icon", null, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						String url = bundle.getString("age_appropriate_icon");
						Log.d("dd","适龄提醒url:" + url );
						if(showToast) {
							Toast.makeText(activity,url,Toast.LENGTH_SHORT).show();
						}
						if(!url.isEmpty()){
							notifyUnityOfAgeAppropriateUrl(url);
						}
					}

					@Override
					public void onFailture(int code, String msg) {
					}
				});
			}
		});

	}
	public void notifyUnityOfAgeAppropriateUrl(String s)
	{
		UnityPlayer.UnitySendMessage("GameManagerGO", "notifyUnityOfAgeAppropriateUrl", s);
	}
	public void onClickAgeAppropriate(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Passes no argument and no listener, so the game is not told anything after the
				// click.
				SQwanCore.getInstance().performFeature(activity, "showAgeAppropriate", null, null);
			}
		});
	}
}
