/*
 * Robolectric tests that launch QYMainActivity and call its SDK_Interface as the game would. Each
 * test checks two logs: messages reaching the engine, parsed from the Unity tag into "name success
 * data", and calls reaching YueNanSDK under its own tag. Login runs on a timer thread, so
 * awaitLogin polls with real sleeps, while Pay and UploadUserData are posted to the main looper
 * and need idle(). The static login time and paid flag are reset around each test because they
 * outlive a test's activity.
 */
package com.pridevio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.yuenansdk.YueNanSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's side: QYMainActivity started by Robolectric, the game's calls made on
 * the SDK_Interface it holds, the results read where they end: the engine (tag Unity) and the SDK
 * stand-in (tag YueNanSDK).
 */
@RunWith(RobolectricTestRunner.class)
public class SDK_VietnamTest {

    /**
     * A JSON fragment with no braces, spliced into full objects; its fields reach setUserConfig as
     * SID, ServerName, ActorID and ActorName, giving [s1, S1, r1, Hero].
     */
    private static final String USER = "\"ActorID\":\"r1\",\"SID\":\"s1\",\"ActorLevel\":\"7\","
            + "\"ServerName\":\"S1\",\"ActorName\":\"Hero\"";

    private ActivityController<QYMainActivity> controller;
    private SDK_Interface sdk;

    @Before
    public void resetLoginWindow() {
        // The static timestamp survives between tests; resetting it to 0 and then idling 600 ms in
        // start() places the first Login just outside the window.
        SDK_Vietnam.lastLoginClick = 0;
    }

    @After
    public void unpay() {
        // paid is static on YueNanSDK, so a test that sets it would otherwise turn later Pay tests
        // into successes.
        YueNanSDK.paid = false;
    }

    /** Starts the app, moves the clock past Login's 600 ms window and clears the log. */
    private void start() {
        // setup() runs onCreate through onResume, so mSDK exists before it is read.
        controller = Robolectric.buildActivity(QYMainActivity.class).setup();
        sdk = controller.get().mSDK;
        passLoginWindow();
        // Clears the onCreate logs so each test sees only its own calls, which is why
        // start_passesConfigAppIdToSdk does not use start().
        ShadowLog.clear();
    }

    private static void passLoginWindow() {
        // Advances the main looper's clock by 600 ms and runs the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void idle() {
        // Runs main-looper tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the engine, each as "name success data". */
    private static List<String> engine() throws Exception {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each Unity log reads "SDKManager.OnSDKCallBack {json}". Everything after the first
            // space is the JSON, so {"name":"Pay","success":true,"data":"{}"} becomes "Pay true
            // {}".
            JSONObject j = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
            calls.add(j.getString("name") + " " + j.getBoolean("success") + " " + j.getString("data"));
        }
        return calls;
    }

    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YueNanSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Waits for the SDK login, which runs on a timer thread, to reach the engine. */
    private static String awaitLogin(int count) throws Exception {
        // Up to 100 polls 50 ms apart, about 5 s of real time. With count 2 it returns the data of
        // the second Login to arrive, not the latest one.
        for (int i = 0; i < 100; i++) {
            List<String> logins = new ArrayList<>();
            for (String call : engine()) {
                if (call.startsWith("Login true ")) {
                    logins.add(call.substring("Login true ".length()));
                }
            }
            if (logins.size() >= count) {
                return logins.get(count - 1);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no Login reached the engine: " + engine());
    }

    @Test
    public void start_passesConfigAppIdToSdk() {
        Robolectric.buildActivity(QYMainActivity.class).setup();
        assertTrue(sdkCalls().contains("onCreate[vietnam-demo]"));
    }

    @Test
    public void doInit_answersOnlyAfterOnCreate() throws Exception {
        // An adapter that never ran onCreate answers DoInit with nothing.
        new SDK_Vietnam().DoInit();
        assertEquals(List.of(), engine());

        start();
        sdk.DoInit();
        // DoInit's data is empty, hence the trailing space.
        assertEquals(List.of("DoInit true "), engine());
    }

    @Test
    public void login_reachesGame_thenResendsWithoutSdk_andDropsCallsWithin600ms() throws Exception {
        start();
        sdk.Login("{}");
        // YueNanSDK signs in a guest with uid "guest-" plus the app id and a random token, so only
        // the token's non-emptiness is checked.
        JSONObject login = new JSONObject(awaitLogin(1));
        assertEquals("guest-vietnam-demo-account", login.getString("accountID"));
        assertEquals("guest-vietnam-demo", login.getString("uid"));
        assertFalse(login.getString("accessToken").isEmpty());

        passLoginWindow();
        // These two calls fall within 600 ms of each other, so the second is dropped. The first
        // gets the stored login back without a new SDK login, as the single login[] shows.
        sdk.Login("{}");
        sdk.Login("{}");
        // Gives the timer thread real time to deliver the resent login.
        Thread.sleep(700);
        assertEquals(login.toString(), awaitLogin(2));
        assertEquals(2, engine().size());
        assertEquals(List.of("login[]"), sdkCalls());
    }

    @Test
    public void logout_reachesGame_andNextLoginGoesToSdk() throws Exception {
        start();
        sdk.Login("{}");
        awaitLogin(1);
        sdk.Logout("{}");
        // The logout reply is the second engine message, after the first Login.
        assertEquals("Logout true {}", engine().get(1));

        passLoginWindow();
        sdk.Login("{}");
        awaitLogin(2);
        // The second login[] shows that Logout cleared the stored login, so Login went back to the
        // SDK.
        assertEquals(List.of("login[]", "logout[]", "login[]"), sdkCalls());
    }

    @Test
    public void pay_paidReachesGame() throws Exception {
        start();
        // With paid set, YueNanSDK reports onPaySuccessful, which reaches the game as Pay with
        // data {}.
        YueNanSDK.paid = true;
        sdk.Pay("{\"CustomParam\":\"order-1\"}");
        // Pay runs on the main looper, so nothing is logged until idle().
        idle();
        assertEquals(List.of("payment_with_state[order-1]"), sdkCalls());
        assertEquals(List.of("Pay true {}"), engine());
    }

    @Test
    public void pay_badJsonOrNoCustomParamGivesError() throws Exception {
        start();
        sdk.Pay("not json");
        sdk.Pay("{\"Price\":\"1\"}");
        idle();
        // Neither bad input reaches the SDK; each becomes an Error carrying the JSONException
        // text.
        assertEquals(List.of(), sdkCalls());
        assertEquals(2, engine().size());
        for (String call : engine()) {
            assertTrue(call, call.startsWith("Error false org.json.JSONException"));
        }
    }

    @Test
    public void sdkError_reachesGameWithCodeAndMessage() throws Exception {
        start();
        sdk.Pay("{\"CustomParam\":\"order-2\"}");
        idle();
        // Unpaid billing calls onError(402, ...), and the expected text fixes how code and message
        // are formatted, including the double space before message.
        assertEquals(List.of("Error false YueNanSDK_Listener onError errorCode:402  message:unpaid: order-2"),
                engine());
    }

    @Test
    public void uploadUserData_reachesSdkCalls() throws Exception {
        start();
        // Each record carries every field, vip included, since a missing key fails the whole call.
        for (String id : new String[]{"enterServer", "createRole", "levelUp", "viplevelup", "unknown"}) {
            assertNull(sdk.UploadUserData("{\"_id\":\"" + id + "\"," + USER + ",\"vip\":\"3\"}"));
        }
        idle();
        // The list pins the SDK calls and their order for all five ids together, with vip 3
        // reaching trackVipLevel. None of these ids gets a reply to the engine.
        assertEquals(Arrays.asList("setUserConfig[s1, S1, r1, Hero]", "trackCreateCharactor[r1, s1]",
                "trackStartTutorial[]", "trackReachALevel[r1, s1, 7]", "trackVipLevel[r1, s1, 3]"), sdkCalls());
        assertEquals(List.of(), engine());
    }

    @Test
    public void uploadUserData_missingKeyGivesErrorAndNoSdkCall() throws Exception {
        start();
        // Without vip, not even setUserConfig runs for enterServer.
        sdk.UploadUserData("{\"_id\":\"enterServer\"," + USER + "}");
        idle();
        assertEquals(List.of(), sdkCalls());
        assertTrue(engine().get(0).startsWith("Error false org.json.JSONException"));
    }

    @Test
    public void eventCount_reachesTrackingCalls() throws Exception {
        start();
        // Checked without idle(), so eventCount reaches the SDK synchronously. Read in order,
        // eight names give one tracking call each, percent 42 reaches downloadResourceByPercent,
        // and unknown gives none.
        for (String name : new String[]{"firstByteDownloadResource", "Update_loading", "startExtractData",
                "finishExtractData", "downloadResourceByPercent", "Finish_update", "Complete_tutoriol",
                "showStartGameScreen", "unknown"}) {
            assertNull(sdk.ExecCmd("eventCount", "{\"eventName\":\"" + name + "\",\"percent\":\"42\"}"));
        }
        assertEquals(Arrays.asList("firstByteDownloadResource[]", "trackDownloadResourceStarted[]",
                "startExtractData[]", "finishExtractData[]", "downloadResourceByPercent[42]",
                "trackDownloadResourceFinished[]", "trackFinishTutorial[]", "showStartGameScreen[]"), sdkCalls());
        assertEquals(List.of(), engine());
    }

    @Test
    public void eventCount_withoutEventNameOrPercentGivesError() throws Exception {
        start();
        // A missing eventName, or a missing percent for downloadResourceByPercent, becomes an
        // Error with no SDK call.
        sdk.ExecCmd("eventCount", "{\"percent\":\"42\"}");
        sdk.ExecCmd("eventCount", "{\"eventName\":\"downloadResourceByPercent\"}");
        assertEquals(List.of(), sdkCalls());
        assertEquals(2, engine().size());
        for (String call : engine()) {
            assertTrue(call, call.startsWith("Error false org.json.JSONException"));
        }
    }

    @Test
    public void execCmd_otherCommands() throws Exception {
        start();
        // Read in order, customUrl passes the text through, reqestFacebookFriends gives
        // shareToFaceBook and dashboardNew is passed on. The quit-window, destroy and exit
        // commands give no SDK call, and unknownCmd is only logged under QYGame, ending in its
        // name.
        for (String name : new String[]{"customUrl", "reqestFacebookFriends", "dashboardNew",
                "SetGameQuitWindowHidden", "Destory", "Exit", "unknownCmd"}) {
            assertNull(sdk.ExecCmd(name, "https://example.org/page"));
        }
        assertEquals(Arrays.asList("customUrl[https://example.org/page]", "shareToFaceBook[]", "dashboardNew[]"),
                sdkCalls());
        assertEquals(List.of(), engine());
        assertTrue(ShadowLog.getLogsForTag("QYGame").stream().anyMatch(l -> l.msg.endsWith("unknownCmd")));
    }

    @Test
    public void activityEvents_reachSdk() throws Exception {
        start();
        QYMainActivity activity = controller.get();
        // Volume up leaves no trace in either log, while the back key reaches the SDK as
        // onBackPressed.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.windowFocusChanged(false);
        // RESULT_OK is -1, hence onActivityResult[7, -1, null].
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // Pause and stop log nothing. Destroy makes YueNanSDK log out, so the game gets Logout
        // true {} before onDestroy reaches the SDK.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onBackPressed[]", "onWindowFocusChanged[false]", "onActivityResult[7, -1, null]",
                "logout[]", "onDestroy[]"), sdkCalls());
        assertEquals(List.of("Logout true {}"), engine());
    }
}
