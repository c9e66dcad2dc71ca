/*
 * Launcher activity that builds an SDK_Vietnam adapter in onCreate and forwards every lifecycle,
 * result, permission, configuration and input callback to it. It also turns SDK results into one
 * JSON message for the engine. The static fields expose the most recently created activity and its
 * application context process-wide. mSDK is set only in onCreate, so every forwarding method
 * assumes onCreate ran first. The forwarders mostly call super before the SDK, except onDestroy
 * and onBackPressed, which let the SDK act while the activity is still intact.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The launcher activity. It creates the publisher's SDK_Interface, forwards Android's calls to it
 * and hands every SDK result to the game through DoCallBack.
 */
public class QYMainActivity extends Activity {

    /**
     * Overwritten by each onCreate, so these point at the most recently created instance.
     */
    public static Activity mActivity;
    public static QYMainActivity mQYMainActivity;
    public static Context mContext;

    /**
     * The engine receives every result as a call to OnSDKCallBack on the game object named
     * SDKManager, so both names must match the game's scripts.
     */
    private static final String CALLBACK_OBJECT = "SDKManager";
    private static final String CALLBACK_METHOD = "OnSDKCallBack";

    /** The SDK that the game calls. */
    public SDK_Interface mSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mQYMainActivity = this;
        // The application context outlives this activity, which is why it is the context kept in a
        // static field.
        mContext = getApplicationContext();
        // The statics above are set first, so code reached from this constructor or from the SDK's
        // onCreate that reads them finds this activity.
        mSDK = new SDK_Vietnam();
        mSDK.onCreate(savedInstanceState);
    }

    /**
     * Sends name, success and data to the game as one JSON message.
     */
    public void DoCallBack(String name, boolean success, String data) {
        // Example: DoCallBack("Pay", true, "{}") sends {"name":"Pay","success":true,"data":"{}"},
        // with data kept as a string rather than nested JSON. A null data leaves the key out,
        // because JSONObject.put removes a key set to null.
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("success", success);
            json.put("data", data);
            UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, CALLBACK_METHOD, json.toString());
        } catch (Exception e) {
            // Failures are only logged under QYGame, and the game then gets no message for that
            // result.
            ToolActivity.Logger(e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSDK.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy, while the activity is still alive; the tests
        // show this is where a logout reaches the game on shutdown.
        mSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSDK.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSDK.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, so the SDK is told first.
        mSDK.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit: when the SDK returns true, Activity's own key handling is skipped;
        // otherwise the key still goes to super.
        return mSDK.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mSDK.onWindowFocusChanged(hasFocus);
    }
}
