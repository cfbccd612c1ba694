/*
 * Robolectric tests that drive the SDK's anti-addiction flow against a local SdkServer: real-name
 * checks at login, play-limit dialogs for minors, play-time reports, forced verification during
 * play, phone binding, exit and the init service's emulator check. The inherited PtLoginBase
 * helpers give consent, init and login. The helpers here build on them: loginGuest sets server
 * init settings first, loginAdult adds a verified adult and waits for the monitor, and awaitDialog
 * finds the dialog a step opened. Static singletons and the shared PlayTimeMonitor are cleared
 * before every test, so tests may run in any order.
 */
package com.solmetor.eyudomesticsdk.playtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.ad_demo.R;
import com.solmetor.android.init.EyuSdkInitService;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuBaseDatalRequest;
import com.solmetor.eyudomesticsdk.dialog.BindPhoneDialog;
import com.solmetor.eyudomesticsdk.dialog.BindPromptDialog;
import com.solmetor.eyudomesticsdk.dialog.ExitConfirmDialog;
import com.solmetor.eyudomesticsdk.dialog.PlayerHelpDialog;
import com.solmetor.eyudomesticsdk.dialog.RealNameDialog;
import com.solmetor.eyudomesticsdk.login.PtLoginBase;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;
import com.solmetor.stubserver.SdkServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Anti-addiction on the own-platform path: login pipeline, real name, play time, bind phone, exit, emulator check */
public class AntiAddictionTest extends PtLoginBase {
    /**
     * The birth date 19900101 sits in the same yyyyMMdd field that MINOR_ID fills, so this holder
     * is an adult on any day the test runs.
     */
    static final String ADULT_ID = "110101199001010011";
    /**
     * Six digits, then the birth date ten years before today as yyyyMMdd, then four digits. That
     * makes 18 characters like ADULT_ID, and the holder is always ten years old whatever day the
     * test runs.
     */
    static final String MINOR_ID = "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";

    final PlayTimeMonitor monitor = PlayTimeMonitor.getInstance();

    @Before
    public void resetSdk() {
        // Nulls the static singletons and clears the process-wide monitor, so no controller,
        // dialog queue, timer or paused flag is left over from an earlier test.
        SdkController.instance = null;
        DialogManager.instance = null;
        monitor.resetPlayGameMonitor();
        monitor.paused = false;
        SolmeTorApi.hideFloatingWindow();
    }

    @After
    public void hideBall() {
        SolmeTorApi.hideFloatingWindow();
    }

    /** the game starts with direct (guest) login; settings are init settings of the server */
    private void loginGuest(String... settings) {
        SdkServer.setInitSetting("isDirectLogin", "1");
        // Settings are key/value pairs, so ("indulgeStatus", "1") sets one key, and the i + 1
        // bound skips a trailing key with no value. They are set before consent and init so that
        // init reads them.
        for (int i = 0; i + 1 < settings.length; i += 2) {
            SdkServer.setInitSetting(settings[i], settings[i + 1]);
        }
        consented();
        initAndLogin();
    }

    private void loginAdult() throws Exception {
        // With indulgeStatus 1 the real-name dialog opens at login. Only after the adult ID is
        // accepted does the game get its login callback and the monitor start, which is why both
        // are awaited before the caller goes on.
        loginGuest("indulgeStatus", "1");
        submit(awaitDialog(RealNameDialog.class, null), "测试", ADULT_ID);
        await("login callback", () -> !loginResults.isEmpty());
        await("play-time monitor", () -> monitor.monitoring);
    }

    private static void submit(RealNameDialog dialog, String name, String id) {
        dialog.etName.setText(name);
        dialog.etNum.setText(id);
        // Validation runs on the click, not on typing; the bad-input test relies on the toasts
        // this click raises.
        dialog.btnOk.performClick();
    }

    /**
     * Matches only a showing dialog of the type that is not notThis. This lets a caller wait for a
     * second dialog of the same class while an earlier one is still the latest. After the wait the
     * latest dialog is read again.
     */
    private static <T extends Dialog> T awaitDialog(final Class<T> type, final Dialog notThis) throws Exception {
        await(type.getSimpleName(), () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d != notThis && d.isShowing();
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Alternates main-looper idling with 20 ms of real sleep, so work done on background threads
     * can post back. For example, idle(5) adds about 100 ms of real time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private static void awaitToast(final String text) throws Exception {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** the next login of the same device: the re-login screen logs in by the saved token */
    private void loginAgain() throws Exception {
        // A second login on the same game activity. The intent it starts is launched as
        // EyuReLoginActivity, and 1500 ms of main-looper time is advanced so the delayed re-login
        // steps run.
        SolmeTorApi.login(game, recorder(loginResults), false, false);
        launch(EyuReLoginActivity.class, awaitStarted(game));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void adultWithoutRealNameVerifiesThenEntersTheGame() throws Exception {
        loginAdult();
        // The verified adult reaches the game: the callback carries a JSONObject, the floating
        // ball exists and no identify dialog is left open.
        assertTrue(loginResults.get(0) instanceof JSONObject);
        assertNotNull(FloatManager.getInstance().floatView);
        assertFalse(monitor.identifyDialog != null && monitor.identifyDialog.isShowing());
    }

    @Test
    public void verifiedMinorGetsPlayLimitDialogNowAndAtNextLogin() throws Exception {
        loginGuest("indulgeStatus", "1");
        submit(awaitDialog(RealNameDialog.class, null), "测试", MINOR_ID);
        PlayerHelpDialog help = awaitDialog(PlayerHelpDialog.class, null);
        // Type 2 is the play-limit dialog. At the next login it appears again with a logout
        // button, and neither login has given the game a login callback.
        assertEquals(2, help.type);
        help.dismiss();

        loginAgain();
        PlayerHelpDialog again = awaitDialog(PlayerHelpDialog.class, help);
        assertEquals(2, again.type);
        assertEquals("退出登录", again.logoutButton.getText().toString());
        assertTrue(loginResults.isEmpty());
    }

    @Test
    public void loginCheckRefusedFailsTheGameCallbackWithServerMsg() throws Exception {
        loginGuest("indulgeStatus", "1");
        // The dialog holds the login data in rewardInfo. After SdkServer.reset() the server no
        // longer has the user, so sending that data again as request 17002 fails the game's
        // callback with an Error that carries the server's message.
        JSONObject login = awaitDialog(RealNameDialog.class, null).rewardInfo;
        SdkServer.reset();
        SdkController.getInstance().send(17002, login);
        await("login callback", () -> !loginResults.isEmpty());
        assertTrue(((Error) loginResults.get(0)).getMessage().contains("用户不存在"));
    }

    @Test
    public void realNameRefusesBadInputAndShowsReward() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers every request with a 4×4
        // PNG made by Bitmap.compress, so the reward icon has real image data to load.
        HttpServer icons = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        icons.createContext("/icon.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                ex.sendResponseHeaders(200, png.size());
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(png.toByteArray());
                }
            }
        });
        icons.start();
        try {
            String icon = "http://127.0.0.1:" + icons.getAddress().getPort() + "/icon.png";
            loginGuest("indulgeStatus", "1", "realNameReward",
                    "{\"status\":1,\"icon\":\"" + icon + "\",\"name\":\"钻石\",\"count\":\"10\"}");
            final RealNameDialog dialog = awaitDialog(RealNameDialog.class, null);
            assertEquals(View.VISIBLE, dialog.llReward.getVisibility());
            // A reward with status 1 shows the reward row, and its text is the count followed by
            // the name: "10" + "钻石".
            assertEquals("10钻石", dialog.tvReward.getText().toString());
            await("reward icon", () -> dialog.ivIcon.getDrawable() instanceof BitmapDrawable);

            submit(dialog, "", ADULT_ID);
            awaitToast("请输入名字");
            Thread.sleep(2000);
            submit(dialog, "测试", "1101011990");
            awaitToast("请输入正确的身份证");
            // An empty name and then a ten-digit ID are each refused with a toast, and the dialog
            // stays open.
            assertTrue(dialog.isShowing());
        } finally {
            icons.stop(0);
        }
    }

    /** the server adds up the seconds each report carries; real time passes so a report carries some */
    @Test
    public void playTimeIsReportedEvery180sAndOnPauseResume() throws Exception {
        // A report carries only real seconds, hence each Thread.sleep(1100) before the main-looper
        // clock is moved 180 s to fire the report timer.
        loginAdult();
        final String uid = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        final long atLogin = SdkServer.playTime(uid);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        await("timer report", () -> SdkServer.playTime(uid) > atLogin);

        final long ticked = SdkServer.playTime(uid);
        Thread.sleep(1100);
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        // Pause and stop set paused and send a report at once. The next 180 s and idle(5) then
        // bring no timer report, so the total stays at the value it had after the pause report.
        ins.callActivityOnPause(game);
        ins.callActivityOnStop(game);
        assertTrue(monitor.paused);
        await("pause report", () -> SdkServer.playTime(uid) > ticked);
        final long paused = SdkServer.playTime(uid);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        idle(5);
        assertEquals(paused, SdkServer.playTime(uid));

        ins.callActivityOnStart(game);
        ins.callActivityOnResume(game);
        assertFalse(monitor.paused);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        // After start and resume clear paused, the timer reports again once another 180 s pass.
        await("timer report after resume", () -> SdkServer.playTime(uid) > paused);
    }

    @Test
    public void playStopsWhenServerNoLongerAllows() throws Exception {
        loginGuest("indulgeStatus", "1");
        RealNameDialog atLogin = awaitDialog(RealNameDialog.class, null);
        // Closing the login dialog, which is not forced, still lets the unverified guest in and
        // starts the monitor.
        atLogin.ivClose.performClick();
        await("login callback", () -> !loginResults.isEmpty());
        await("play-time monitor", () -> monitor.monitoring);

        // Changed on the server during play. The tick after 180 s opens a second real-name dialog
        // without a close button and stops the monitor, and a minor's ID then leads to the type 2
        // dialog.
        SdkServer.setInitSetting("isForceRealName", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        RealNameDialog forced = awaitDialog(RealNameDialog.class, atLogin);
        assertEquals(View.GONE, forced.ivClose.getVisibility());
        assertFalse(monitor.monitoring);

        submit(forced, "测试", MINOR_ID);
        assertEquals(2, awaitDialog(PlayerHelpDialog.class, null).type);
    }

    @Test
    public void bindPromptOnLaterLoginBindsPhone() throws Exception {
        // With LoginBindStatus 1 the first login shows no bind prompt; only the next login on the
        // same device does.
        loginGuest("LoginBindStatus", "1");
        await("login callback", () -> !loginResults.isEmpty());
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BindPromptDialog);

        loginAgain();
        BindPromptDialog prompt = awaitDialog(BindPromptDialog.class, null);
        prompt.findViewById(R.id.btnBind).performClick();
        BindPhoneDialog bind = awaitDialog(BindPhoneDialog.class, null);
        final String mobile = "13900000077";
        ((EditText) bind.findViewById(R.id.eyu_login_et_phone)).setText(mobile);
        bind.findViewById(R.id.eyu_getsms_code).performClick();
        // The server keeps the last code sent to each mobile, and a button text ending in 秒 shows
        // that the countdown started.
        await("sms", () -> SdkServer.lastSmsCode(mobile) != null);
        final TextView getCode = bind.findViewById(R.id.eyu_getsms_code);
        await("countdown", () -> getCode.getText().toString().endsWith("秒"));

        EditText code = bind.findViewById(R.id.eyu_login_et_smscode);
        // A code the server rejects gives a toast and keeps the token. The code the server sent
        // then binds the phone, closes the dialog and replaces the saved token.
        code.setText("000000");
        bind.findViewById(R.id.btnOk).performClick();
        awaitToast("验证码错误");
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        code.setText(SdkServer.lastSmsCode(mobile));
        bind.findViewById(R.id.btnOk).performClick();
        awaitToast("绑定成功");
        assertFalse(bind.isShowing());
        assertFalse(token.equals(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN)));
    }

    @Test
    public void exitDialogStopsEverythingOrCancels() throws Exception {
        final List<String> answers = new ArrayList<>();
        EyuBoolCallback cb = new EyuBoolCallback() {
            @Override
            public void EyuBoolSuccessCallBack(boolean b) {
                answers.add("exit " + b);
            }

            @Override
            public void EyuBoolFailCallBack(boolean b) {
                answers.add("cancel " + b);
            }
        };
        // Before login, cancelling the exit dialog calls the fail callback with true.
        SolmeTorApi.exit(game, cb);
        ExitConfirmDialog first = awaitDialog(ExitConfirmDialog.class, null);
        first.findViewById(R.id.cancel).performClick();
        await("cancel", () -> answers.contains("cancel true"));

        loginAdult();
        // After login, confirming exit calls the success callback with true, removes the floating
        // ball and stops the monitor. The 150 ms of main-looper time lets the delayed exit steps
        // run.
        SolmeTorApi.exit(game, cb);
        ExitConfirmDialog exit = awaitDialog(ExitConfirmDialog.class, first);
        exit.findViewById(R.id.exit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        await("exit", () -> answers.contains("exit true"));
        assertNull(FloatManager.getInstance().floatView);
        assertFalse(monitor.monitoring);
    }

    @Test
    public void emulatorCheckRunsOnceInTheServiceAndGoesIntoRequests() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyuSdkInitService.class);
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), EyuSdkInitService.class);
        // Robolectric does not start a service on bindService by itself, so the service is built
        // here and its binder is registered for the intent. The processName check confirms the
        // manifest puts the service in the :eyu_init process.
        IBinder binder = Robolectric.buildService(EyuSdkInitService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(name, 0).processName.endsWith(":eyu_init"));
        // -1 marks the check as not run, so the await below passes only once the check has written
        // a result.
        SdkInitChecker.status = -1;

        consented();
        initAndLogin();
        await("emulator check", () -> SdkInitChecker.status != -1);
        await("init callback", () -> !initResults.isEmpty()); // no init reply is left for the next test
        assertEquals(0, SdkInitChecker.status);
        // The check's result 0 appears in a new request's data under self_info.
        assertEquals(0, new EyuBaseDatalRequest().create(game).data.get("self_info"));
    }
}
