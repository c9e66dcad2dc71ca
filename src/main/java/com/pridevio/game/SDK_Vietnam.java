/*
 * Connects the game's SDK_Interface calls to YueNanSDK for login, logout, payment and event
 * tracking, and sends each result back through QYMainActivity.mQYMainActivity.DoCallBack as an
 * action name, a success flag and a string payload. onCreate has to run first: it registers the
 * SDK listener and sets the init flags, and DoInit only answers after that. Login, the login
 * callbacks and the logout callback share hasLogin and loginJsonStr, so a Login call after a
 * successful login is answered from the cached JSON without calling the SDK again. Pay and
 * UploadUserData do not parse on the caller's thread; they post a Message to the handler, which
 * parses the JSON and calls the SDK. Parse failures come back to the game as an "Error" callback
 * carrying the exception text.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.yuenansdk.YueNanSDK;
import com.yuenansdk.YueNanSDK_Listener;

import java.util.TimerTask;

import org.json.JSONObject;

public class SDK_Vietnam implements SDK_Interface  {

    /**
     * Goes from 0 to 1 only at the end of onCreate; while it is 0, DoInit sends no callback at
     * all.
     */
    private int m_initFlag = 0; //0一次都为初始化  1初始化完成
    /**
     * Set to true together with m_initFlag in onCreate, which has no failure branch, so once the
     * flag is 1 DoInit always reports success.
     */
    private boolean m_isSDKInitSuccess = false;//sdk初始化是否成功

    boolean m_isGameQuitWindowHidden = true;

    /**
     * Becomes true after the SDK reports a successful login and false after it reports a logout;
     * Login checks it to decide whether the SDK login form is needed.
     */
    private boolean hasLogin = false;//是否登陆了
    /**
     * Holds the JSON built in onLoginSuccessful with accountID, accessToken and uid, and is sent
     * again when Login is called while already logged in.
     */
    private String loginJsonStr = "";//登陆返回的串

    private static final int HANDLER_UPLOADUSERINFO = 2;
    private static final int HANDLER_PAY = 3;


    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates this
     * object, so _UploadUserData and _Pay run on that thread in the order their messages were
     * posted, not on the caller's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_UPLOADUSERINFO:
                    String uploadStr = msg.getData().getString("uploadStr");
                    _UploadUserData(uploadStr);
                    break;
                case HANDLER_PAY:
                    String jsonStr = msg.getData().getString("jsonStr");
                    _Pay(jsonStr);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Static, so all instances share one debounce window; it stores the time of the last Login
     * call that got past the check.
     */
    static long lastLoginClick = 0;//上次登陆的时间

    @Override
    public void Login(String jsonStr) {

        long nowTime = SystemClock.elapsedRealtime();//获取点击按钮的时间

        // Uses elapsedRealtime, which does not jump when the wall clock is changed. Example: calls
        // at 1000 ms, 1400 ms and 1700 ms; the second gives 400 < 600 and is dropped, the third
        // gives 700 and goes through.
        if (nowTime - lastLoginClick < 600) {
            return;
        }

        // hasLogin is read and the Timer is started on the UI thread, not on the caller's thread.
        QYMainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (hasLogin) {
                    ToolActivity.Logger("sdk已经自动登陆了");
                    QYMainActivity.mQYMainActivity.DoCallBack("Login", true, loginJsonStr);
                } else {
                    ToolActivity.Logger("向sdk发起登陆延时一秒");
                    // The Timer runs the task once, 500 ms later, on its own background thread, so
                    // YueNanSDK.login is called from there; cancelling inside the task ends that
                    // thread after the single run.
                    java.util.Timer timer = new java.util.Timer();
                    TimerTask task = new TimerTask() {
                        public void run() {
                            timer.cancel();
                            ToolActivity.Logger("向sdk发起登陆");
                            YueNanSDK.login();
                        }
                    };
                    timer.schedule(task, 500);//500毫秒
                }

            }
        });

        // Set only when a call passes the check, so a quick run of dropped calls does not push the
        // window further out.
        lastLoginClick = nowTime;

    }

    @Override
    public void DoInit() {

        // Before onCreate has finished nothing is reported, so the game gets no DoInit answer if
        // it asks too early.
        if (m_initFlag != 0) {

            if (m_isSDKInitSuccess == true) {
                //SDK初始化成功
                QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
            } else {
                //SDK初始化失败
                QYMainActivity.mQYMainActivity.DoCallBack("DoInit", false, "");
            }
        }

    }

    @Override
    public void Pay(String jsonStr) {

        // Message.obtain takes a message from the shared pool; the JSON goes in the bundle under
        // "jsonStr", the same key handleMessage reads back.
        Message payMsg = Message.obtain();
        payMsg.what = HANDLER_PAY;
        Bundle b = new Bundle();
        b.putString("jsonStr", jsonStr);
        payMsg.setData(b);
        handler.sendMessage(payMsg);
    }

    private void _Pay(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getString throws when "CustomParam" is missing, which skips the SDK call and sends
            // an "Error" callback; only this one field is passed to the SDK.
            String CustomParam = json.getString("CustomParam");

            ToolActivity.Logger("CustomParam:" + CustomParam);

            YueNanSDK.payment_with_state(CustomParam);

        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void Logout(String jsonStr) {

        // jsonStr is not used; the outcome comes back through the listener's onLogoutSucessful,
        // which sends the "Logout" callback and clears hasLogin.
        QYMainActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YueNanSDK.logout();
            }
        });

    }

    @Override
    public String UploadUserData(String jsonStr) {

        // Uses the same handler pattern as Pay, with the JSON stored under "uploadStr".
        Message uploadUserMsg = Message.obtain();
        uploadUserMsg.what = HANDLER_UPLOADUSERINFO;
        Bundle b = new Bundle();
        b.putString("uploadStr", jsonStr);
        uploadUserMsg.setData(b);
        handler.sendMessage(uploadUserMsg);

        // The upload runs later on the handler thread, so there is no result to return here; the
        // return value is always null.
        return null;
    }

    public void _UploadUserData(String jsonStr) {
        try {
            // All seven keys are read before the switch, so a missing key makes getString throw
            // even if this event type does not use it; no SDK call is made and an "Error" callback
            // is sent.
            JSONObject item = new JSONObject(jsonStr);//解析游戏给的字符串
            String _id = item.getString("_id");//类型
            String roleId = item.getString("ActorID");//角色id
            String sid = item.getString("SID");//服务器id
            String level = item.getString("ActorLevel");//等级
            String serverName = item.getString("ServerName");//服务器名称
            String roleName = item.getString("ActorName");//角色名
            String viplevel = item.getString("vip");//vip等级

            // Example: {"_id":"levelUp","ActorID":"r1","SID":"s2","ActorLevel":"12",...} calls
            // trackReachALevel with "r1", "s2" and "12"; "createRole" makes two tracking calls in
            // a row.
            switch (_id) {
                case "enterServer":
                    //进入服务器
                    YueNanSDK.setUserConfig(sid, serverName, roleId, roleName);
                    break;
                case "createRole":
                    //创建角色
                    YueNanSDK.trackCreateCharactor(QYMainActivity.mActivity, roleId, sid);
                    //准备开始新手教程
                    YueNanSDK.trackStartTutorial(QYMainActivity.mActivity);
                    break;
                case "levelUp":
                    //升级
                    YueNanSDK.trackReachALevel(QYMainActivity.mActivity, roleId, sid, level);
                    break;
                case "viplevelup":
                    //vip升级
                    YueNanSDK.trackVipLevel(QYMainActivity.mActivity, roleId, sid, viplevel);
                    break;
                // Any other _id is ignored without a callback or a log line.
                default:
                    break;


            }
        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }

    @Override
    public void SetUserListener() {


    }

    @Override
    public String ExecCmd(String funcName, String jsonStr) {
        // Returns null in every case. "Destory" and "Exit" are accepted but do nothing, and
        // "SetGameQuitWindowHidden" sets the flag to true whatever jsonStr holds.
        switch (funcName) {
            case "Destory":
                return null;
            case "Exit":
                return null;
            case "SetGameQuitWindowHidden":
                m_isGameQuitWindowHidden = true;
                return null;

            case "eventCount":
                eventCount(jsonStr);
                return null;
            // The whole jsonStr is passed on as the URL, without JSON parsing.
            case "customUrl":
                customUrl(jsonStr);
                return null;
            case "reqestFacebookFriends":
                reqestFacebookFriends();
                return null;
            case "dashboardNew":
                YueNanSDK.dashboardNew();
                return null;

        }
        // Only names that match no case reach this line, so the log marks an unknown command.
        ToolActivity.Logger("找不到ExecCmd："+funcName);
        return null;
    }

    private void uploadPoint_Permission() {

        // A null or empty denied list returns at once with nothing logged.
        if (PermissionUtil.m_deniedPermissions == null || PermissionUtil.m_deniedPermissions.length == 0) {
            return;
        }

        boolean isPhoneState = false;
        boolean isLocation = false;
        boolean isStore = false;

        // The loop folds the denied list into three flags, so each category name is logged at most
        // once even when both storage or both location permissions are denied.
        for (String permission:PermissionUtil.m_deniedPermissions) {
            if (permission == android.Manifest.permission.READ_PHONE_STATE) {
                isPhoneState = true;
            }

            if (permission == android.Manifest.permission.READ_EXTERNAL_STORAGE || permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                isStore = true;
            }
            if (permission == android.Manifest.permission.ACCESS_FINE_LOCATION || permission == android.Manifest.permission.ACCESS_COARSE_LOCATION) {
                isLocation = true;
            }
        }


        if (isPhoneState) {
            _log("Call_rights");
        }

        if (isLocation) {
            _log("Location_permission");
        }

        if (isStore) {
            _log("Storage_permission");
        }

    }

    private void _log(String name) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The app id comes from the app config; the value is logged before it is passed to
        // YueNanSDK.onCreate below.
        String vietnam_appid = ToolActivity.GetAppConfig(QYMainActivity.mContext,"vietnam_appid","");
        ToolActivity.Logger("vietnam_appid:"+vietnam_appid);

        YueNanSDK_Listener icyberSDKListener = new YueNanSDK_Listener() {
            @Override
            public void onLoginSuccessful(String uid, String accountID, String accessToken) {

                String logStr = "YueNanSDK_Listener onLoginSuccessful accountID:" + accountID;
                ToolActivity.Logger(logStr);

                // If building the JSON fails, loginJsonStr keeps its previous value and an "Error"
                // callback is sent, but hasLogin below is still set.
                try {
                    JSONObject json = new JSONObject();
                    json.put("accountID", accountID);
                    json.put("accessToken", accessToken);
                    json.put("uid", uid);
                    loginJsonStr = json.toString();
                    QYMainActivity.mQYMainActivity.DoCallBack("Login", true, loginJsonStr);
                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    QYMainActivity.mQYMainActivity.DoCallBack("Error", false,e.toString());
                }

                // Set after the callback, so a Login call that arrives while the game handles this
                // callback can still go to the SDK.
                hasLogin = true;

            }

            @Override
            public void onLoginFormClose() {
                String logStr = "YueNanSDK_Listener onLoginFormClose";
                ToolActivity.Logger(logStr);

            }

            @Override
            public void onPaySuccessful(String userId, String orderId, String orderProduct, String orderInfo,
                                        String orderTime, String platformPrice, String gamePrice,
                                        String state, String game_role_id, String game_area_id,String is_sandbox) {

                // The order fields are put into the JSON only to be logged; the game receives "{}"
                // on success, so it gets no order details from this callback.
                JSONObject j = new JSONObject();
                try {
                    j.put("userId",userId);
                    j.put("orderId",orderId);
                    j.put("orderProduct",orderProduct);
                    j.put("orderInfo",orderInfo);
                    j.put("orderTime",orderTime);
                    j.put("platformPrice",platformPrice);
                    j.put("game_role_id",game_role_id);
                    j.put("game_area_id",game_area_id);
                    j.put("is_sandbox",is_sandbox);

                    String logStr = "YueNanSDK_Listener onPaySuccessful 参数:" + j.toString();
                    ToolActivity.Logger(logStr);

                    QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");

                } catch (Exception e) {
                    ToolActivity.Logger(e.toString());
                    QYMainActivity.mQYMainActivity.DoCallBack("Error", false,e.toString());
                }
            }

            @Override
            public void onLogoutSucessful(String roleID) {
                String logStr = "YueNanSDK_Listener onLogoutSucessful roleID:" + roleID;
                ToolActivity.Logger(logStr);
                QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
                // Clearing it means the next Login call goes through the SDK again instead of
                // replaying loginJsonStr.
                hasLogin = false;
            }

            @Override
            public void onError(int errorCode, String message) {
                String logStr = "YueNanSDK_Listener onError errorCode:" + errorCode + "  message:" + message;
                ToolActivity.Logger(logStr);
                // The error code and message are joined into a single string, so the game gets
                // them as text and not as separate fields.
                QYMainActivity.mQYMainActivity.DoCallBack("Error", false,logStr);
            }
        };

        // The listener has to be passed in at this point, since every later login, pay and logout
        // result reaches the game only through it.
        YueNanSDK.onCreate(QYMainActivity.mActivity, vietnam_appid, icyberSDKListener);

        // These are set right after YueNanSDK.onCreate returns, with no check of its result.
        m_isSDKInitSuccess = true;
        m_initFlag = 1;
    }

    @Override
    public void onResume() {


    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {


    }

    @Override
    public void onDestroy() {

        // Logs the user out of the SDK before it is torn down.
        YueNanSDK.logout();
        YueNanSDK.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards every activity result to the SDK without filtering by request code.
        YueNanSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {


    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {


    }

    @Override
    public void onBackPressed() {


    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Only the back key is forwarded to the SDK; false is returned for every key, so the key
        // is reported as not handled.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            YueNanSDK.onBackPressed();
        }

        return false;
    }


    private void exitGame()
    {
        QYMainActivity.mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        YueNanSDK.onWindowFocusChanged(hasFocus);
    }

    public void eventCount(String jsonStr) {
        try {
            JSONObject item = new JSONObject(jsonStr);//解析游戏给的字符串
            // "eventName" is required; a missing key or bad JSON sends an "Error" callback and
            // skips the log line at the end.
            String eventName = item.getString("eventName");//类型

            switch (eventName) {
                case "firstByteDownloadResource": {
                    ToolActivity.Logger("eventCount:下载第一个字节");
                    YueNanSDK.firstByteDownloadResource(QYMainActivity.mActivity);
                    break;
                }
                case "Update_loading": {
                    ToolActivity.Logger("eventCount:开始热更");
                    YueNanSDK.trackDownloadResourceStarted(QYMainActivity.mActivity);
                    break;
                }
                case "startExtractData": {
                    ToolActivity.Logger("eventCount:开始解压");
                    YueNanSDK.startExtractData(QYMainActivity.mActivity);
                    break;
                }
                case "finishExtractData": {
                    ToolActivity.Logger("eventCount:解压完成");
                    YueNanSDK.finishExtractData(QYMainActivity.mActivity);
                    break;
                }
                case "downloadResourceByPercent": {
                    // "percent" is read only for this event and is passed to the SDK as a string,
                    // without conversion to a number.
                    String percent = item.getString("percent");
                    ToolActivity.Logger("eventCount:下载进度：" + percent);
                    YueNanSDK.downloadResourceByPercent(QYMainActivity.mActivity,percent);
                    break;
                }
                case "Finish_update": {
                    ToolActivity.Logger("eventCount:热更完成");
                    YueNanSDK.trackDownloadResourceFinished(QYMainActivity.mActivity);
                    break;
                }
                case "Complete_tutoriol": {
                    ToolActivity.Logger("eventCount:新手引导完成");
                    YueNanSDK.trackFinishTutorial(QYMainActivity.mActivity);
                    break;
                }
                case "showStartGameScreen":{
                    ToolActivity.Logger("eventCount:showStartGameScreen：");
                    YueNanSDK.showStartGameScreen(QYMainActivity.mActivity);
                }
                default:
                    break;
            }
            // Logs the raw JSON for every event that parsed, whether or not its name matched a
            // case.
            ToolActivity.Logger("eventCount:" + jsonStr);
        } catch (Exception e) {
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false,e.toString());
        }

    }

    public void reqestFacebookFriends() {
        // This method calls shareToFaceBook and gets no friend list; nothing is returned to the
        // game and no callback is sent.
        YueNanSDK.shareToFaceBook();
    }
    public void customUrl(String url) {
        ToolActivity.Logger("customUrl:" + url);
        YueNanSDK.customUrl(url);
    }


}
