/*
 * Exercises the game on the channel path by calling EyuUtil the way the Unity scripts do. It uses
 * the SdkServer, which the tests start, stop and configure, and a channel Api whose paid flag and
 * event list the tests set and read. Each test starts from freshStart with the paid flag off.
 * login launches the game, waits for init, runs autoLogin and keeps the user's uid for charge
 * requests. Results are read from the messages recorded for Unity; waits run the main looper until
 * a named method arrives. tearDown restarts the server, because some tests stop it, and lets
 * queued work run if a game was started.
 */
package com.solmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.view.View;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.dialog.LoginNoticeDialog;
import com.solmetor.eyudomesticsdk.sdk.out.EyuRhManager;
import com.solmetor.eyudomesticsdk.sdk.out.IEyu;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuAlertDialog;
import com.solmetor.eyudomesticsdk.sdk.rhplugin.activity.PermissionActivity;
import com.solmetor.stubserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game on the channel path, driven as the Unity scripts drive it. */
@RunWith(RobolectricTestRunner.class)
public class GameChannelTest {
    /**
     * A charge request as the game sends it. The two %s slots take the money string and the uid,
     * so money can be made unreadable, as with "six", to test rejection.
     */
    private static final String CHARGE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverId\":\"s1\","
            + "\"productId\":\"gem60\",\"cpOrderId\":\"cp-1\",\"remark\":\"\",\"money\":\"%s\",\"productName\":\"60 gems\",\"uid\":\"%s\"}";
    private SDKAcivity game;

    @Before
    public void setUp() {
        GameTestSupport.freshStart();
        // With the flag off, a charge through the channel fails unless a test turns it on.
        Api.getInstance().setPaid(false);
    }

    @After
    public void tearDown() {
        // Restarted after every test because serverFailuresReachUnity stops it. idle(2) runs work
        // still queued for the game.
        SdkServer.start();
        if (game != null) {
            GameTestSupport.idle(2);
        }
    }

    /**
     * Set by login from the success payload and put into CHARGE; it is null until login runs.
     */
    private String uid;

    private String login() throws Exception {
        game = GameTestSupport.launchGame().get();
        // An empty payload marks init success. Checking it before autoLogin shows that this login
        // runs after init.
        assertEquals("", GameTestSupport.lastUnity("sdkInitSuccess"));
        EyuUtil.autoLogin();
        String result = GameTestSupport.waitForUnity("loginSuccess", "loginfail");
        // The uid sits at data.user.uid. A loginfail payload lacks that path, so this line throws
        // and the test fails.
        uid = new JSONObject(result).getJSONObject("data").getJSONObject("user").getString("uid");
        return result;
    }

    @Test
    public void autoLoginAfterInitGivesTheGameItsToken() throws Exception {
        JSONObject result = new JSONObject(login());
        assertEquals("autoLogin", result.getString("fun"));
        // The token is at the top level of the payload and must not also appear inside data.
        assertFalse(result.getString("gameToken").isEmpty());
        assertFalse(result.getJSONObject("data").has("gameToken"));
        // One login sends exactly one loginStart event to the server.
        assertEquals(1, SdkServer.eventCount("loginStart"));
    }

    @Test
    public void autoLoginBeforeInitWaitsForIt() {
        // startGame returns before init answers, so autoLogin is issued while init is pending. The
        // null check proves init had not finished yet.
        game = GameTestSupport.startGame();
        EyuUtil.autoLogin();
        assertNull(GameTestSupport.lastUnity("sdkInitSuccess"));
        GameTestSupport.waitForUnity("loginSuccess", "loginfail");
        assertEquals("", GameTestSupport.lastUnity("sdkInitSuccess"));
        assertTrue(GameTestSupport.lastUnity("loginSuccess").contains("gameToken"));
    }

    @Test
    public void serverFailuresReachUnity() throws Exception {
        // With the server down before launch, init reports sdkInitFail with 11028 in its payload
        // and shows a toast.
        SdkServer.stop();
        game = GameTestSupport.launchGame().get();
        assertNull(GameTestSupport.lastUnity("sdkInitSuccess"));
        assertTrue(GameTestSupport.lastUnity("sdkInitFail").contains("11028"));
        assertTrue(ShadowToast.getTextOfLatestToast() != null);

        // Second half: freshStart restarts the server, so this launch succeeds. The server is then
        // stopped, so only the login fails.
        GameTestSupport.freshStart();
        game = GameTestSupport.launchGame().get();
        SdkServer.stop();
        EyuUtil.autoLogin();
        String msg = new JSONObject(GameTestSupport.waitForUnity("loginfail")).getString("msg");
        // The failure message ends with the code in square brackets.
        assertTrue(msg, msg.endsWith("[11028]"));
    }

    @Test
    public void lockedLoginNoticeOnlyLetsThePlayerExit() {
        SdkServer.setInitSetting("after_login_notice", "{\"type\":1,\"title\":\"停服维护\",\"content\":\"维护中\"}");
        game = GameTestSupport.launchGame().get();
        EyuUtil.autoLogin();
        // Polls up to 100 idles for the notice, which appears only after the login reply.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof LoginNoticeDialog); i++) {
            GameTestSupport.idle();
        }
        LoginNoticeDialog notice = (LoginNoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // A type 1 notice shows only the exit button and hides the close icon, so the player
        // cannot dismiss it.
        assertEquals("退出游戏", notice.button_updata.getText().toString());
        assertEquals(View.GONE, notice.ivClose.getVisibility());
        GameTestSupport.idle(5);
        // Five more idles still bring no loginSuccess, so the notice blocks the login.
        assertNull(GameTestSupport.lastUnity("loginSuccess"));
    }

    @Test
    public void chargeGoesThroughTheChannelAndOnlyAPaidOrderSucceeds() throws Exception {
        login();
        SdkServer.setItem("gem60", "60 gems", 600);
        // With the flag off, the channel shows an EyuAlertDialog, the charge ends in chargeFail,
        // and the dialog is closed afterwards.
        EyuUtil.requestSDKCharge(String.format(CHARGE, "6", uid));
        assertTrue(ShadowDialog.getLatestDialog() instanceof EyuAlertDialog);
        GameTestSupport.waitForUnity("chargeFail", "chargeSuccess");
        assertNull(GameTestSupport.lastUnity("chargeSuccess"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Api.getInstance().setPaid(true);
        SolmeTorApi.firstClickTime = 0;
        EyuUtil.requestSDKCharge(String.format(CHARGE, "6", uid));
        // With the flag on, the same request ends in chargeSuccess with an empty payload.
        assertEquals("", GameTestSupport.waitForUnity("chargeSuccess"));

        // an order reply that cannot be read leaves no order, so the last one is not paid again
        IEyu channel = EyuRhManager.getInstance().eyuImpNow;
        // The reply is fed straight to the channel, bypassing the server, and then Pay is called
        // directly with the manager's callback.
        channel.payResult(new JSONObject("{\"result\":1}"));
        channel.Pay(game, EyuRhManager.getInstance().payApiCallBack);
        GameTestSupport.idle(3);
        // lastUnity returns the newest of either method, so this reads the result of this Pay, not
        // the earlier success.
        assertTrue(GameTestSupport.lastUnity("chargeFail", "chargeSuccess").contains("payOrderFail"));
    }

    @Test
    public void chargeWithAMissingKeyOrBadMoneyStartsNothing() throws Exception {
        login();
        // Counting dialogs shown so far lets the test prove that neither bad request opened one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // "six" is not a number, and the second request lacks every key except roleId. Both must
        // be dropped before any dialog or Unity callback.
        EyuUtil.requestSDKCharge(String.format(CHARGE, "six", uid));
        EyuUtil.requestSDKCharge("{\"roleId\":\"r1\"}");
        GameTestSupport.idle(5);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(GameTestSupport.lastUnity("chargeFail", "chargeSuccess"));
    }

    @Test
    public void roleEventsReachTheServerAndTheChannel() throws Exception {
        login();
        // Cleared after login so that index 0 below is the role event and not one sent during
        // login.
        Api.getInstance().events.clear();
        EyuUtil.appsflyerUpLoad("{\"eventName\":\"custom_create_role\",\"eventValues\":"
                + "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"3\",\"server_id\":\"s1\"}}");
        // Polls up to 100 idles until the server has counted the event.
        for (int i = 0; i < 100 && SdkServer.eventCount("role_create") == 0; i++) {
            GameTestSupport.idle();
        }
        assertEquals(1, SdkServer.eventCount("role_create"));
        GameEventInfo info = Api.getInstance().events.get(0);
        assertEquals(GameEventType.ROLE_CREATE_SUCCESS, info.eventType);
        assertEquals("r1", info.roleId);
        assertEquals("Hero", info.roleName);
        // The level arrives as the string "3" and reaches the channel as the int 3.
        assertEquals(3, info.roleLevel);
        assertEquals("s1", info.serverId);
    }

    @Test
    public void exitAsksTheChannelAndCancelKeepsTheGame() {
        game = GameTestSupport.launchGame().get();
        EyuUtil.showExitDailog();
        GameTestSupport.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Choosing the negative button keeps the game running and sends no exitGame message.
        GameTestSupport.idle();
        assertFalse(game.isFinishing());
        assertNull(GameTestSupport.lastUnity("exitGame"));
    }

    @Test
    public void activityConfigComesBackFromTheServer() throws Exception {
        // The activity list is set in the server's init settings before login, so the SDK has it
        // when the config is requested.
        SdkServer.setInitSetting("activity_config", "[{\"id\":7,\"url\":\"http://127.0.0.1:18080/hd/7\"}]");
        login();
        EyuUtil.getActivityConfig("{\"serverId\":\"s1\",\"serverName\":\"one\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"vipLevel\":\"0\"}");
        GameTestSupport.idle(10);
        // The first request lacks roleId and gets no callback even after ten idles. The second
        // adds roleId and gets back the configured id 7.
        assertNull(GameTestSupport.lastUnity("activityConfigCallback"));

        EyuUtil.getActivityConfig("{\"serverId\":\"s1\",\"serverName\":\"one\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"vipLevel\":\"0\"}");
        JSONObject config = new JSONObject(GameTestSupport.waitForUnity("activityConfigCallback"));
        assertEquals(7, config.getJSONObject("data").getJSONArray("activities").getJSONObject(0).getInt("id"));
    }

    @Test
    public void permissionStepAsksForThePhoneStateThenGoesOn() {
        final boolean[] goesOn = {false};
        // The permission screen calls this static callback when it is done, so it must be set
        // before the activity is built.
        PermissionActivity.pendingCallback = new PermissionActivity.RequestCallback() {
            public void onRequestCallback() {
                goesOn[0] = true;
            }
        };
        // Operation 1 is expected to make the screen request the phone-state permission as soon as
        // it is set up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("KEY_INPUT_OPERATION", 1);
        PermissionActivity step = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(step).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        assertFalse(goesOn[0]);

        // Even a denied result runs the callback and finishes the screen, so the flow goes on
        // without the permission.
        step.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(goesOn[0]);
        assertTrue(step.isFinishing());
    }

    @Test
    public void channelLogoutSwitchesTheAccount() throws Exception {
        login();
        // A logout that starts on the channel side reaches Unity as switchAccount with an empty
        // payload.
        Api.getInstance().logout();
        assertEquals("", GameTestSupport.lastUnity("switchAccount"));
    }
}
