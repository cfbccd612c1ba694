/*
 * Drives the ad test page under Robolectric and checks what its buttons forward. Register and
 * purchase taps must show up as the newest entry in AppLog.calls. The role-create button must push
 * a GameEventInfo into Api.getInstance().events and also reach the stub server as a "role_create"
 * event. Each test starts from GameTestSupport.freshStart and launchGame, sets the report platform
 * and clears AdsManager.mIBaseAds before it builds the page. The after hook resets both statics so
 * that later tests see no ad channel.
 */
package com.solmetor.eyudomesticsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.solmetor.GameTestSupport;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.stubserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The hidden ad test page. */
@RunWith(RobolectricTestRunner.class)
public class EyuADReportActivityTest {
    private EyuADReportActivity page;

    @Before
    public void openPage() {
        GameTestSupport.freshStart();
        GameTestSupport.launchGame();
        // the game's ad channel
        EyuHeader.ReportPlatform = "bytedance_int";
        AdsManager.mIBaseAds = null;
        // The page is built only after the platform and the ad plugin field are set, so whatever
        // it reads during setup sees those values.
        page = Robolectric.buildActivity(EyuADReportActivity.class).setup().get();
    }

    @After
    public void noAdChannel() {
        EyuHeader.ReportPlatform = "";
        AdsManager.mIBaseAds = null;
    }

    /**
     * Reads the newest recorded call and throws if AppLog.calls is empty, so it is only useful
     * right after a click.
     */
    private static String lastAdCall() {
        return AppLog.calls.get(AppLog.calls.size() - 1);
    }

    @Test
    public void buttonsReportRegisterPurchaseAndRole() {
        page.btnReg.performClick();
        assertEquals("onEventRegister customer true", lastAdCall());
        page.btnPay.performClick();
        assertEquals("onEventPurchase 1 1 1 1 1 1 true 6", lastAdCall());

        page.etRoleCreate.setText("{\"role_id\":\"r9\",\"role_name\":\"hero\",\"server_id\":\"s1\",\"role_level\":3}");
        page.btnRoleCreate.performClick();
        List<GameEventInfo> events = Api.getInstance().events;
        GameEventInfo created = events.get(events.size() - 1);
        assertEquals(GameEventType.ROLE_CREATE_SUCCESS, created.eventType);
        assertEquals("r9", created.roleId);
        assertEquals("s1", created.serverId);
        assertEquals(3, created.roleLevel);
        // The server upload is asynchronous, so the main looper is idled up to 100 times until the
        // event arrives. The exact count of 1 below also catches a duplicate upload.
        for (int i = 0; i < 100 && SdkServer.eventCount("role_create") == 0; i++) {
            GameTestSupport.idle();
        }
        assertEquals(1, SdkServer.eventCount("role_create"));
    }

    @Test
    public void switchAndExitClose() {
        page.btnSwith.performClick();
        assertTrue(page.isFinishing());
        // A second page is built because the first one is already finishing after the switch tap.
        EyuADReportActivity other = Robolectric.buildActivity(EyuADReportActivity.class).setup().get();
        other.btnExit.performClick();
        assertTrue(other.isFinishing());
    }
}
