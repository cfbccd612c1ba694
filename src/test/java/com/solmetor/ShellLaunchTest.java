/*
 * Follows the app from its launcher through privacy consent to the game activity, and checks the
 * application start. PrivacyChooseActivity shows a PrivacyChooseDialog. Agreeing stores consent in
 * SPUtils and starts SDKAcivity, which hosts a UnityPlayer1 and starts SDK init. Declining starts
 * nothing, and consent already stored skips the dialog. The application test reruns
 * Application.onCreate and checks the ad channel it picks and the web URLs it rebuilds from the
 * game's string resource.
 */
package com.solmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.alvelor.mysdk.UnityPlayer1;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.ad_demo.R;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.PrivacyChooseActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuGDTApi;
import com.qq.gdt.action.GDTAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellLaunchTest {

    @Before
    public void setUp() {
        GameTestSupport.freshStart();
    }

    private PrivacyChooseActivity launcher() {
        // setup() takes the launcher through create, start and resume, so a dialog shown at
        // startup is then ShadowDialog's latest.
        return Robolectric.buildActivity(PrivacyChooseActivity.class).setup().get();
    }

    /**
     * The button id is looked up by resource name through ResourceUtil, then clicked on the
     * dialog's own view tree.
     */
    private void press(PrivacyChooseDialog dialog, String button) {
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), button)).performClick();
    }

    @Test
    public void agreeStoresConsentAndOpensTheGameWithTheUnityPlayer() {
        PrivacyChooseActivity launcher = launcher();
        PrivacyChooseDialog dialog = (PrivacyChooseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        press(dialog, "eyu_privacy_agree");

        // Consent is stored as the string "1" under kEYU_USER_READPRIVACY.
        assertEquals("1", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SDKAcivity.class.getName(), started.getComponent().getClassName());
        // The game is built from the exact intent the launcher started, so whatever that intent
        // carries reaches the game.
        SDKAcivity game = Robolectric.buildActivity(SDKAcivity.class, started).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The Unity player view is the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer1);
        // EyuUtil.init started the SDK's init, which the server answered
        assertNotNull(GameTestSupport.waitForUnity("sdkInitSuccess"));
    }

    @Test
    public void declineOpensNothing() {
        PrivacyChooseActivity launcher = launcher();
        press((PrivacyChooseDialog) ShadowDialog.getLatestDialog(), "eyu_privacy_disagree");

        assertNull(shadowOf(launcher).getNextStartedActivity());
        // No consent was written, so the read falls back to an empty string.
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY));
        assertTrue(!PrivacyChooseDialog.privacyDialogShowing);
    }

    @Test
    public void storedConsentOpensTheGameAtOnce() {
        // Stores consent before the launcher starts, so it takes the direct path: no dialog, game
        // started, launcher finishing.
        GameTestSupport.consent();
        PrivacyChooseActivity launcher = launcher();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SDKAcivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void applicationStartChoosesTheAdChannelAndRebuildsUrls() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // These three are cleared first, so the assertions below can only pass on values that
        // onCreate itself sets.
        AdsManager.mIBaseAds = null;
        GDTAction.calls.clear();
        NetWorkConst.KProtocolURL = "";
        app.onCreate();

        // The game name from EYU_LY_GAME becomes a path segment, for example SDKAPI_URL + PLATFROM
        // + game + "/privacy.html"; the sharing checklist URL leaves out PLATFROM.
        String game = app.getString(ResourceUtil.getStringId(app, "EYU_LY_GAME"));
        assertEquals("tencent_int", EyuHeader.ReportPlatform);
        assertTrue(AdsManager.mIBaseAds instanceof EyuGDTApi);
        // The message on failure lists every recorded GDTAction call; the first one must be an
        // init.
        assertTrue(GDTAction.calls.toString(), GDTAction.calls.get(0).startsWith("init"));
        assertEquals(NetHostConst.SDKAPI_URL + NetHostConst.PLATFROM + game + "/protocol.html", NetWorkConst.KProtocolURL);
        assertEquals(NetHostConst.SDKAPI_URL + NetHostConst.PLATFROM + game + "/privacy.html", NetWorkConst.KPrivacyURL);
        assertEquals(NetHostConst.SDKAPI_URL + game + "/sharing_checklist.html", NetWorkConst.KShareURL);
    }

    @Test
    public void tipsComeFromTheAppStrings() {
        GameTestSupport.launchGame();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The two health tips are joined with "|" into one string.
        assertEquals(app.getString(R.string.healthtips1) + "|" + app.getString(R.string.healthtips2), EyuUtil.GetHealthTips());
        assertEquals(app.getString(R.string.agetips), EyuUtil.GetAgeTips());
    }
}
