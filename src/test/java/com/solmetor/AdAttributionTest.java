/*
 * Checks which ad-attribution SDK class receives the game's events for each channel key. Each run
 * sets the report platform key and clears the cached ads implementation. It then replays app
 * start, SDK init, register, the user id, a role-creation report, a purchase of 1999 and a
 * pause-resume cycle. Afterwards it reads the call lists each SDK class keeps. The After step
 * blanks the key and the cache, so later tests start with no channel.
 */
package com.solmetor;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Each ad channel's SDK gets what AdsManager hands it; an unknown channel gets nothing. */
@RunWith(RobolectricTestRunner.class)
public class AdAttributionTest {
    private ActivityController<SDKAcivity> controller;
    private SDKAcivity game;

    @Before
    public void startGame() {
        // Reset so that a value left by an earlier test does not carry into this one.
        SolmeTorApi.firstClickTime = 0;
        GameTestSupport.freshStart();
        controller = GameTestSupport.launchGame();
        game = controller.get();
        // Tasks posted during launch run before the lists are cleared, so only calls made by
        // runChannel are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        BaiduAction.calls.clear();
        GDTAction.calls.clear();
        TurboAgent.calls.clear();
        AppLog.calls.clear();
    }

    @After
    public void resetChannel() {
        EyuHeader.ReportPlatform = "";
        // Nulling the cached instance makes the next init build one for whatever key is then set.
        AdsManager.mIBaseAds = null;
    }

    /** What a build with string EYU_AD_CHANNEL = key does: app start, SDK init, then the game's events. */
    private void runChannel(String key) {
        // EyuAppImp.onProxyCreate copies the string into ReportPlatform before AdsManager.applicationInit
        EyuHeader.ReportPlatform = key;
        // Cleared so that applicationInit picks the implementation for the new key. Without it, a
        // second runChannel in the same test would reuse the previous channel's implementation.
        AdsManager.mIBaseAds = null;
        AdsManager.applicationInit(game.getApplication());
        AdsManager.init(game);
        AdsManager.register("customer", true);
        AdsManager.setUserUniqueID("u42");
        HashMap<String, String> role = new HashMap<>();
        role.put("roleLevel", "3");
        SolmeTorApi.reportToServer(game, EyuReportEventName.EYU_CUSTOM_CREATE_ROLE, role);
        // The same amount 1999 shows up in each channel's log in its own form: 19, 1999, 19.99 or
        // purchase_money 1999.
        AdsManager.purchase("gold", "order1", "60gold", 1, "alipay", "CNY", true, 1999);
        // The pause-resume cycle; its callbacks are expected in only one channel's list.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertGot(List<String> calls, String... expected) {
        // Calls are joined with newlines, so an expected entry can end in "\n" to fix where its
        // arguments stop. For example, "...CNY true 19\n" cannot match a call ending in 1999.
        String all = String.join("\n", calls);
        for (String call : expected) {
            assertTrue(call + " missing in:\n" + all, all.contains(call));
        }
    }

    @Test
    public void eachChannelGetsItsEventsInItsPriceUnit() {
        // The four runs share one test. assertGot checks only that entries are present, so calls
        // left from earlier runs do not matter.
        runChannel("bytedance_int");
        assertGot(AppLog.calls, "init 0 toutiaochannel", "setOaidObserver", "onEventRegister customer true",
                "setUserUniqueID u42", "onEventV3 role_create {\"roleLevel\":\"3\"}",
                "onEventPurchase gold order1 60gold 1 alipay CNY true 19\n", "onPause", "onResume");

        runChannel("tencent_int");
        assertGot(GDTAction.calls, "init 0 0", "logAction START_APP", "onRegister customer true",
                "setUserUniqueId u42", "logAction role_create {\"roleLevel\":\"3\"}",
                "onPurchase gold order1 60gold 1 alipay CNY 1999 true");

        runChannel("kuaishou_int");
        assertGot(TurboAgent.calls, "init 0 demo 0", "onAppActive", "onRegister", "onPay 19.99");

        runChannel("baidu_int");
        assertGot(BaiduAction.calls, "init 0 0", "setActivateInterval 7", "setPrivacyStatus 1",
                "logAction REGISTER", "logAction role_create {\"roleLevel\":\"3\"}",
                "logAction PURCHASE {\"purchase_money\":1999}");
    }

    @Test
    public void pauseAndResumeReachOnlyTheBytedanceChannel() {
        runChannel("tencent_int");
        // After a run under a different key, the pause and resume leave the AppLog list empty.
        assertTrue(AppLog.calls.isEmpty());
    }

    @Test
    public void unknownChannelReportsNothingAndFailsNothing() {
        runChannel("some_other_int");
        runChannel("uctoutiao_int"); // its class is not in this build
        // Any exception thrown by either run would fail the test before this point, so reaching it
        // also shows that nothing threw.
        assertTrue(BaiduAction.calls.isEmpty() && GDTAction.calls.isEmpty()
                && TurboAgent.calls.isEmpty() && AppLog.calls.isEmpty());
    }
}
