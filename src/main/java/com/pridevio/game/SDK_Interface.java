/*
 * Declares what an SDK adapter must accept: game-facing calls that carry JSON text, and every
 * Activity callback that QYMainActivity forwards one-to-one with the same arguments.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The calls that the game and QYMainActivity make on a publisher's SDK.
 */
public interface SDK_Interface {

    void Login(String jsonStr);

    void DoInit();

    void Pay(String jsonStr);

    void Logout(String jsonStr);

    /**
     * Returns text directly, unlike the void calls, though the Vietnam tests expect null from both
     * UploadUserData and ExecCmd, with any reply sent through DoCallBack.
     */
    String UploadUserData(String jsonStr);

    void SetUserListener();

    String ExecCmd(String funcName, String jsonStr);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStop();

    void onStart();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    /**
     * Returning true makes QYMainActivity skip Activity's own handling of the key.
     */
    boolean onKeyDown(int keycode, KeyEvent event);

    void onWindowFocusChanged(boolean hasFocus);
}
