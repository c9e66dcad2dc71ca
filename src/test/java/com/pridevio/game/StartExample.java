/*
 * Runs one scripted session and prints every log to standard output. It starts QYMainActivity and
 * waits out the login window, then inits, logs in, uploads entry data, sends a tracking event,
 * pays and logs out. Login needs a real sleep because it runs on a timer, while UploadUserData and
 * Pay wait for the main looper to be idled. Nothing is asserted.
 */
package com.pridevio.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The README's start: launches QYMainActivity under Robolectric and plays the game's part, calling
 * the SDK as the game would. Standard output shows what reached the engine (tag Unity) and the SDK
 * stand-in (tag YueNanSDK).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void play() throws Exception {
        // Robolectric keeps logs in memory, and setting this stream also prints them.
        ShadowLog.stream = System.out;
        SDK_Interface sdk = Robolectric.buildActivity(QYMainActivity.class).setup().get().mSDK;
        // Robolectric's clock starts near zero; Login drops calls within 600 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sdk.DoInit();
        sdk.Login("{}");
        Thread.sleep(1500); // the SDK login runs 500 ms later on a timer thread
        sdk.UploadUserData("{\"_id\":\"enterServer\",\"ActorID\":\"r1\",\"SID\":\"s1\",\"ActorLevel\":\"1\","
                + "\"ServerName\":\"S1\",\"ActorName\":\"Hero\",\"vip\":\"0\"}");
        shadowOf(Looper.getMainLooper()).idle(); // UploadUserData and Pay run on the handler
        // eventCount runs at once and needs no idle.
        sdk.ExecCmd("eventCount", "{\"eventName\":\"Update_loading\"}");
        sdk.Pay("{\"CustomParam\":\"order-1\"}");
        // Runs the Pay; with paid unset, YueNanSDK reports 402 and the game receives an Error.
        shadowOf(Looper.getMainLooper()).idle();
        // Logout answers without idling, as the tests show.
        sdk.Logout("{}");
    }
}
