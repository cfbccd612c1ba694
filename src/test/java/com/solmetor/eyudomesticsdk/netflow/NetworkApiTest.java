/*
 * Calls NetworkApi request methods directly against the stub server. It checks both the replies
 * and what they leave in EyuHeader, shared preferences and other SDK statics. setUp fills in the
 * game code, id, sign key and device UUID that requests read; the server is started once per class
 * and reset for each test. Result records either the success JSON or the failure message parsed as
 * JSON, and its await idles the main looper until one of them is set. The last test stops the
 * server to check the failure result code and that init retries are used up.
 */
package com.solmetor.eyudomesticsdk.netflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.stubserver.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The network jobs through NetworkApi / RhNetworkClient against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        SdkServer.start();
    }

    @Before
    public void setUp() {
        SdkServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what EyuImp.init and the init flow set before any request
        Utils.init(activity.getApplication());
        EyuHeader.gameCode = "demo";
        EyuHeader.gameId = "1";
        // Set to the key the stub server expects, so that requests are accepted.
        NetWorkConst.KSignKey = SdkServer.DEFAULT_KEY;
        EyuTool.setDeviceUUID(activity);
    }

    @Test
    public void initAppliesSettingsBeforeCallback() throws Exception {
        SdkServer.setInitSetting("indulgeStatus", "1");
        SdkServer.setInitSetting("after_login_notice", "{\"type\":1,\"title\":\"维护\",\"content\":\"停服\"}");
        SdkServer.setInitSetting("realNameReward", "{\"status\":1,\"name\":\"钻石\",\"count\":10}");
        // Captures indulgeStatus at callback time, proving that the settings are applied before
        // the game is told init succeeded.
        final boolean[] indulgeAtCallback = new boolean[1];
        Result r = new Result() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject json) {
                indulgeAtCallback[0] = EyuHeader.indulgeStatus;
                super.EyuApiSuccessCallBack(json);
            }
        };
        NetworkApi.networkWithInit(activity, r, true);
        assertEquals(1, r.await().ok.optInt("result"));
        assertTrue(indulgeAtCallback[0]);
        assertTrue(SdkController.getInstance().dialogConfig.contains("停服"));
        assertTrue(SPUtils.getInstance().getString(NetWorkConst.KEY_REALNAME_REWARD).contains("钻石"));
        // The protocol URL is rebuilt on the SDK API host.
        assertTrue(NetWorkConst.KProtocolURL.startsWith(NetHostConst.SDKAPI_URL));

        // a success reply without data still ends init
        Result bare = new Result();
        // Calls the handler directly with a reply that has result 1 and no data; success must
        // still be reported.
        new InitResponseHandler(activity, false, bare).onSuccess(200, new JSONObject("{\"result\":1}"));
        assertNotNull(bare.ok);
    }

    @Test
    public void accountPasswordLogin() {
        SdkServer.registerUser("13900000001", "secret1", 30);
        Result account = new Result();
        NetworkApi.networkWithAccountLogin(activity, "13900000001", "secret1", "", "1", account);
        assertEquals("ACPW", account.await().ok.optJSONObject("data").optJSONObject("user").optString("lastLoginChannel"));
    }

    @Test
    public void accountCallsRegisterResetBind() {
        String mobile = "13700000001";
        Result reg = new Result();
        // Each step needs a fresh SMS code, which sendCode requests and reads back from the stub
        // server. The steps register with "first1", reset the password to "second2", then log in
        // with the new password.
        NetworkApi.networkWithPhoneRegister(activity, mobile, sendCode(mobile), "first1", reg);
        assertNotNull(reg.await().ok);
        Result reset = new Result();
        NetworkApi.networkWithReserPassword(activity, mobile, sendCode(mobile), "second2", reset);
        assertNotNull(reset.await().ok);
        Result login = new Result();
        NetworkApi.networkWithPhoneLogin(activity, mobile, "second2", login);
        assertNotNull(login.await().ok);

        Result guest = new Result();
        NetworkApi.networkWithCustomer(activity, guest);
        guest.await();
        // After a guest login, the stored user data holds no password field.
        assertFalse(SPUtils.getInstance().getString(NetWorkConst.EYU_USER_DATA).contains("pwd"));
        Result bind = new Result();
        NetworkApi.networkWithAccountBind(activity, "13700000002", sendCode("13700000002"), bind);
        // Binding a phone to the guest marks MOBI as bound in the reply.
        assertEquals(1, bind.await().ok.optJSONObject("data").optJSONObject("bindStatus").optInt("MOBI"));
    }

    @Test
    public void eventsCountsAndActivityConfig() {
        String uid = loginByCode("13500000001");
        Map<String, String> content = new HashMap<>();
        content.put("roleId", "r1");
        // The upload takes no callback, so the server's count is polled for up to 200 idles, about
        // four seconds given the 20 ms sleep in idle.
        NetworkApi.networkWithUploadToServer(activity, "roleCreate", content);
        for (int i = 0; i < 200 && SdkServer.eventCount("roleCreate") == 0; i++) {
            idle();
        }
        assertEquals(1, SdkServer.eventCount("roleCreate"));

        // The two calls below must copy the server's message and gift counts for this user (3 and
        // 2) into EyuFloatNew.
        SdkServer.addInbox(uid, 3, 2);
        Result msgs = new Result();
        NetworkApi.networkWithMsgNew(activity, "2026-01-01 00:00:00", msgs);
        msgs.await();
        Result gifts = new Result();
        NetworkApi.networkWithGiftNew(activity, gifts);
        gifts.await();
        assertEquals(3, EyuFloatNew.msgNum);
        assertEquals(2, EyuFloatNew.giftNum);

        SdkServer.setInitSetting("activity_config", "[{\"id\":7}]");
        Result config = new Result();
        NetworkApi.networkH5JumpConfig(activity, new HashMap(), config);
        JSONObject data = config.await().ok.optJSONObject("data");
        // The activity config reply carries the HD host and the activities list taken from the
        // init setting.
        assertEquals(NetHostConst.HD_URL, data.optString("host"));
        assertEquals(7, data.optJSONArray("activities").optJSONObject(0).optInt("id"));
    }

    @Test
    public void stoppedServerGives11028() {
        // With the server down, requests end in the failure callback with result 11028. The
        // finally block restarts the server so later tests in the class still have one.
        SdkServer.stop();
        try {
            Result sms = new Result();
            NetworkApi.networkWithGetSMSCode(activity, "13800000000", sms);
            assertEquals(11028, sms.await().fail.optInt("result"));

            // Init starts with one retry left and ends with the counter at -1, so the retry budget
            // was used up before the failure was reported.
            NetworkApi.initRetriesLeft[0] = 1;
            Result init = new Result();
            NetworkApi.networkWithInit(activity, init, true);
            assertEquals(11028, init.await().fail.optInt("result"));
            assertEquals(-1, NetworkApi.initRetriesLeft[0]);
        } finally {
            SdkServer.start();
        }
    }

    private String sendCode(String mobile) {
        Result sms = new Result();
        NetworkApi.networkWithGetSMSCode(activity, mobile, sms);
        assertNotNull(sms.await().ok);
        return SdkServer.lastSmsCode(mobile);
    }

    private String loginByCode(String mobile) {
        Result r = new Result();
        NetworkApi.networkWithregLoginByCode(activity, mobile, sendCode(mobile), "", "1", "", r);
        // Returns the new user's uid from the reply; the inbox is seeded for that uid.
        return r.await().ok.optJSONObject("data").optJSONObject("user").optString("uid");
    }

    /**
     * Idles the main looper, then sleeps 20 ms so that background work can progress before the
     * next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static class Result implements EyuApiCallback {
        JSONObject ok;
        JSONObject fail;

        @Override
        public void EyuApiSuccessCallBack(JSONObject json) {
            ok = json;
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            // A message that is not JSON leaves an empty object, so fail is still non-null and
            // await stops polling.
            try {
                fail = new JSONObject(error.getMessage());
            } catch (Exception e) {
                fail = new JSONObject();
            }
        }

        Result await() {
            // Polls for up to 500 rounds, about ten seconds. It returns even if nothing arrived,
            // so a caller that chains on ok or fail then gets a NullPointerException.
            for (int i = 0; i < 500 && ok == null && fail == null; i++) {
                idle();
            }
            return this;
        }
    }
}
