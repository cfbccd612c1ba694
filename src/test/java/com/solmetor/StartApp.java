/*
 * Runs the whole start once and prints it, with no assertions. It agrees in the privacy dialog,
 * builds the game from the intent the launcher started, waits for init, then calls
 * EyuUtil.autoLogin the way the game scripts do and waits for the login result.
 */
package com.solmetor;

import static org.robolectric.Shadows.shadowOf;

import com.solmetor.eyudomesticsdk.activity.PrivacyChooseActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start of the app (not part of the test run): the server stand-in, the launcher with
 * its consent, the game activity, then the Unity scripts' autoLogin; prints what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        GameTestSupport.freshStart();
        PrivacyChooseActivity launcher = Robolectric.buildActivity(PrivacyChooseActivity.class).setup().get();
        System.out.println("[app] privacy dialog shown; the player agrees");
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(launcher, "eyu_privacy_agree")).performClick();
        Robolectric.buildActivity(SDKAcivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        // Waits for whichever init message arrives, success or failure, so the run goes on in both
        // cases.
        GameTestSupport.waitForUnity("sdkInitSuccess", "sdkInitFail");
        System.out.println("[app] Unity calls EyuUtil.autoLogin()");
        EyuUtil.autoLogin();
        // Login likewise waits for success or failure.
        GameTestSupport.waitForUnity("loginSuccess", "loginfail");
        // Each recorded message holds the target object, the method and the argument, printed as
        // object.method(argument).
        for (String[] m : UnityPlayer.messages) {
            System.out.println("[unity] " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
    }
}
