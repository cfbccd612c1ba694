/*
 * Shared helpers that return the SDK, the SdkServer and the recorded Unity messages to a known
 * state, then drive the game activity. freshStart must run first in each test. startGame stores
 * consent and builds the activity; launchGame also waits for the init answer. lastGame keeps the
 * controller so that the next freshStart can destroy that game. Reads go through lastUnity and
 * waitForUnity, which scan UnityPlayer.messages newest first while holding its lock.
 */
package com.solmetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.solmetor.eyudomesticsdk.sdk.out.EyuRhManager;
import com.solmetor.stubserver.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the game as a player would and reads what Unity receives. */
public class GameTestSupport {

    /**
     * Set by startGame and cleared by freshStart after the SDK destroy call.
     */
    private static ActivityController<SDKAcivity> lastGame;

    /** A fresh SDK and server, as after a new install; the last game is closed. */
    public static void freshStart() {
        if (lastGame != null) {
            // the last test's activity may belong to an environment already torn down
            SolmeTorApi.eyuOnDestory(lastGame.get());
            lastGame = null;
        }
        SdkServer.start();
        // The server is started first because a test may have stopped it, then reset.
        SdkServer.reset();
        SPUtils.getInstance().clear(true);
        // Nulling these statics makes the next launch build them again, as on a new install.
        EyuFactory.instance = null;
        EyuRhManager.eyuRhManager = null;
        EyuHeader.isInitStatus = false;
        PrivacyChooseDialog.privacyDialogShowing = false;
        // Locked on the list itself, the same lock lastUnity takes.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
    }

    public static void consent() {
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_READPRIVACY, "1");
    }

    /** The game activity with consent stored, after the SDK init has answered. */
    public static ActivityController<SDKAcivity> launchGame() {
        startGame();
        waitForUnity("sdkInitSuccess", "sdkInitFail");
        return lastGame;
    }

    /** The game activity with consent stored, its SDK init under way. */
    public static SDKAcivity startGame() {
        // Consent is written before the activity is built, so it is already stored when setup
        // runs.
        consent();
        lastGame = Robolectric.buildActivity(SDKAcivity.class).setup();
        return lastGame.get();
    }

    /** Runs the main looper (and its clock) until Unity got one of the methods; the payload. */
    public static String waitForUnity(String... methods) {
        // Up to 300 rounds of 100 ms looper time each, about 30 s of looper clock, before the wait
        // fails.
        for (int i = 0; i < 300; i++) {
            String payload = lastUnity(methods);
            if (payload != null) {
                return payload;
            }
            idle();
        }
        throw new AssertionError("Unity got none of " + String.join(",", methods));
    }

    public static String lastUnity(String... methods) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                for (String m : methods) {
                    // Each message is an array with the method name at index 1 and the payload at
                    // index 2. Scanning from the end returns the newest match among all the given
                    // methods.
                    if (UnityPlayer.messages.get(i)[1].equals(m)) {
                        return UnityPlayer.messages.get(i)[2];
                    }
                }
            }
        }
        // null means none of the methods arrived; an empty string is a real payload.
        return null;
    }

    public static void idle() {
        // Advances the main looper's clock by 100 ms and runs the tasks that come due. The real 15
        // ms sleep gives background threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void idle(int times) {
        for (int i = 0; i < times; i++) {
            idle();
        }
    }
}
