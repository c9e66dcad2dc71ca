/*
 * Stand-in for the publisher's YueNanSDK (sign-in, billing and tracking), which no registry serves.
 * login() signs a local guest in at once, payment answers unpaid, and every other call only logs
 * its name and arguments under the tag "YueNanSDK", so that a run shows what reached the SDK.
 */
package com.yuenansdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class YueNanSDK {

    public static final String TAG = "YueNanSDK";

    /** Billing answers unpaid unless this is set; only tests set it. */
    public static boolean paid = false;

    private static String appId = "";
    private static YueNanSDK_Listener listener;
    private static String roleId = "";

    private static void log(String name, Object... args) {
        Log.i(TAG, name + Arrays.toString(args));
    }

    public static void onCreate(Activity activity, String appId, YueNanSDK_Listener listener) {
        log("onCreate", appId);
        YueNanSDK.appId = appId;
        YueNanSDK.listener = listener;
    }

    public static void login() {
        log("login");
        String uid = "guest-" + appId;
        listener.onLoginSuccessful(uid, uid + "-account", UUID.randomUUID().toString());
    }

    public static void logout() {
        log("logout");
        listener.onLogoutSucessful(roleId);
    }

    public static void payment_with_state(String state) {
        log("payment_with_state", state);
        if (!paid) {
            listener.onError(402, "unpaid: " + state);
            return;
        }
        listener.onPaySuccessful("guest-" + appId, UUID.randomUUID().toString(), "", "",
                String.valueOf(System.currentTimeMillis()), "0", "0", state, roleId, "", "1");
    }

    public static void setUserConfig(String sid, String serverName, String roleId, String roleName) {
        log("setUserConfig", sid, serverName, roleId, roleName);
        YueNanSDK.roleId = roleId;
    }

    public static void trackCreateCharactor(Activity activity, String roleId, String sid) {
        log("trackCreateCharactor", roleId, sid);
    }

    public static void trackStartTutorial(Activity activity) {
        log("trackStartTutorial");
    }

    public static void trackReachALevel(Activity activity, String roleId, String sid, String level) {
        log("trackReachALevel", roleId, sid, level);
    }

    public static void trackVipLevel(Activity activity, String roleId, String sid, String vipLevel) {
        log("trackVipLevel", roleId, sid, vipLevel);
    }

    public static void firstByteDownloadResource(Activity activity) {
        log("firstByteDownloadResource");
    }

    public static void trackDownloadResourceStarted(Activity activity) {
        log("trackDownloadResourceStarted");
    }

    public static void startExtractData(Activity activity) {
        log("startExtractData");
    }

    public static void finishExtractData(Activity activity) {
        log("finishExtractData");
    }

    public static void downloadResourceByPercent(Activity activity, String percent) {
        log("downloadResourceByPercent", percent);
    }

    public static void trackDownloadResourceFinished(Activity activity) {
        log("trackDownloadResourceFinished");
    }

    public static void trackFinishTutorial(Activity activity) {
        log("trackFinishTutorial");
    }

    public static void showStartGameScreen(Activity activity) {
        log("showStartGameScreen");
    }

    public static void dashboardNew() {
        log("dashboardNew");
    }

    public static void shareToFaceBook() {
        log("shareToFaceBook");
    }

    public static void customUrl(String url) {
        log("customUrl", url);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        log("onBackPressed");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        log("onWindowFocusChanged", hasFocus);
    }

    public static void onDestroy() {
        log("onDestroy");
    }
}
