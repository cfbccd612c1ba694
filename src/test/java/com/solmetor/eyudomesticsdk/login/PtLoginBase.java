/*
 * Shared harness for the own-platform login tests. The stub server starts once per class. Before
 * each test, its state, the shared preferences and the SDK's static singletons and flags are
 * reset, a plain Activity stands in as the game, and EyuImp is pointed at EyuPtImp. Subclasses
 * call consented and initAndLogin, then use awaitStarted to catch the screen the SDK launches and
 * launch to build it. Callbacks are captured by recorder into initResults and loginResults.
 * Because replies arrive asynchronously, await polls a condition while idling the main looper.
 */
package com.solmetor.eyudomesticsdk.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.netflow.NetworkApi;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.solmetor.eyudomesticsdk.sdk.out.EyuImp;
import com.solmetor.eyudomesticsdk.sdk.out.EyuPtImp;
import com.solmetor.stubserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The own-platform path as a game build without the channel SDK runs it: EyuImp hands every call
 * to EyuPtImp.getInstance(), the game calls SolmeTorApi.init / login, the server stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PtLoginBase {
    protected Activity game;
    /**
     * Filled by recorder callbacks in arrival order; a JSONObject means success and an Error means
     * failure.
     */
    protected final List<Object> initResults = new ArrayList<>();
    protected final List<Object> loginResults = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        SdkServer.start();
    }

    @Before
    public void setUpPt() {
        SdkServer.reset();
        SPUtils.getInstance().clear();
        // Nulling the factory and EyuPtImp singletons forces fresh instances, so no state from an
        // earlier test survives.
        EyuFactory.instance = null;
        EyuPtImp.ptImp = null;
        EyuHeader.isInitStatus = false;
        EyuHeader.isDirectLogin = false;
        PrivacyChooseDialog.privacyDialogShowing = false;
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ((EyuImp) EyuFactory.getInstance()).eyuImpNow = EyuPtImp.getInstance();
    }

    @After
    public void tearDownPt() {
        EyuFactory.instance = null;
    }

    /** consent and READ_PHONE_STATE already given, as on a second start */
    protected void consented() {
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_READPRIVACY, "1");
        // Granting READ_PHONE_STATE up front skips the permission request that the first-start
        // flow makes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected void initAndLogin() {
        SolmeTorApi.init(game, recorder(initResults), "1001", "demo", SdkServer.DEFAULT_KEY, "android");
        SolmeTorApi.login(game, recorder(loginResults), false, false);
    }

    /** init + login with no saved token: the choose-login screen the SDK opens */
    protected EyuAccountLoginActivity openLoginScreen() throws Exception {
        consented();
        initAndLogin();
        // awaitStarted returns the intent the SDK sent from the game activity; the screen is built
        // from that intent, so it sees the same extras.
        return launch(EyuAccountLoginActivity.class, awaitStarted(game));
    }

    /** a phone user logged in through the app's own SMS-code requests (token and account kept) */
    protected void seedPhoneUser(final String mobile) throws Exception {
        final List<Object> sent = new ArrayList<>();
        final List<Object> done = new ArrayList<>();
        // Uses the real request path: it asks for a code, then logs in with the code the stub
        // server recorded. This leaves the token and account in preferences as a live login would.
        NetworkApi.networkWithGetSMSCode(game, mobile, recorder(sent));
        await("sms", () -> !sent.isEmpty());
        NetworkApi.networkWithregLoginByCode(game, mobile, SdkServer.lastSmsCode(mobile), "", "1", "", recorder(done));
        await("code login", () -> !done.isEmpty());
    }

    protected <T extends Activity> T launch(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // Idles after setup so that work posted during creation and resume runs before the caller
        // inspects the screen.
        idle();
        return a;
    }

    protected Intent awaitStarted(final Activity from) throws Exception {
        await("activity start", () -> shadowOf(from).peekNextStartedActivity() != null);
        // peekNextStartedActivity waits without consuming; getNextStartedActivity then removes the
        // intent, so a later awaitStarted waits for a new start.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static EyuApiCallback recorder(final List<Object> into) {
        return new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject json) {
                into.add(json);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                into.add(error);
            }
        };
    }

    protected static void click(Activity a, int id) {
        // Throws NullPointerException if the id is not in the current layout.
        a.findViewById(id).performClick();
        idle();
    }

    protected static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** the screens drop taps within 1 s of the last accepted one */
    protected static void pause() throws InterruptedException {
        Thread.sleep(1050);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(String what, Callable<Boolean> done) throws Exception {
        // 1000 rounds of idle plus a 10 ms sleep allow roughly ten seconds before failing. The
        // failure message names the latest toast, to show where the flow stopped.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
    }
}
