/*
 * Follows the SDK from init to login on the own-platform path. On a first start, init shows the
 * privacy dialog and agreeing stores the consent flag. Login then asks for READ_PHONE_STATE, and
 * the granted answer completes init and opens the account login screen. Once a phone login is
 * stored, the next login opens EyuReLoginActivity instead. That screen repeats the saved login by
 * token after a delay, unless it is tapped or the token fails; either case leads back to account
 * login. Logout is checked to fire the switch-user callback.
 */
package com.solmetor.eyudomesticsdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.ad_demo.R;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;
import com.solmetor.eyudomesticsdk.dialog.PrivacyChooseDialog;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Init, re-login and logout on the own-platform path */
public class PtLoginFlowTest extends PtLoginBase {

    @Test
    public void firstStartAsksConsentThenPhoneStateThenOpensLoginScreen() throws Exception {
        // There is no consented() call here: preferences are cleared, so init must show the
        // consent dialog itself.
        SolmeTorApi.init(game, recorder(initResults), "1001", "demo", "demo-sign-key", "android");
        PrivacyChooseDialog dialog = (PrivacyChooseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.eyu_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY));

        SolmeTorApi.login(game, recorder(loginResults), false, false);
        // Login, not init, triggers the permission request, and its request code must be the SDK's
        // phone-state code.
        await("phone state request", () -> shadowOf(game).getLastRequestedPermission() != null);
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES, shadowOf(game).getLastRequestedPermission().requestCode);
        // The grant is set on the application before the response is delivered, so any permission
        // check made while handling it finds the permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SolmeTorApi.OnPermissionResponse(game, NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The init callback only arrives after the permission answer, and a device UUID is stored
        // by then.
        await("init callback", () -> !initResults.isEmpty());
        assertTrue(initResults.get(0) instanceof JSONObject);
        assertFalse(SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID).isEmpty());
        assertEquals(EyuAccountLoginActivity.class.getName(), awaitStarted(game).getComponent().getClassName());
    }

    @Test
    public void declinedConsentStoresNothing() {
        SolmeTorApi.init(game, recorder(initResults), "1001", "demo", "demo-sign-key", "android");
        PrivacyChooseDialog dialog = (PrivacyChooseDialog) ShadowDialog.getLatestDialog();
        // Declining closes the dialog, clears the showing flag, stores no consent and never calls
        // init back.
        dialog.findViewById(R.id.eyu_privacy_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(PrivacyChooseDialog.privacyDialogShowing);
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_READPRIVACY));
        idle();
        assertTrue(initResults.isEmpty());
    }

    /** the last login (a phone code login) is repeated by token after 1.5 s */
    @Test
    public void savedLoginIsRepeatedAfterDelay() throws Exception {
        EyuReLoginActivity relogin = openReLogin();
        TextView label = relogin.findViewById(R.id.eyu_login_accountname_textview);
        assertTrue(label.getText().toString().startsWith(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID)));
        // Advancing the looper clock by 1.5 s fires the delayed re-login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await("game login callback", () -> !loginResults.isEmpty());
        assertTrue(loginResults.get(0) instanceof JSONObject);
        assertTrue(relogin.isFinishing());
    }

    @Test
    public void tapBeforeDelayOpensAccountLogin() throws Exception {
        EyuReLoginActivity relogin = openReLogin();
        // Tapping login within the delay cancels the automatic re-login. The screen opens account
        // login and finishes, and after the delay plus a further wait no login callback has
        // arrived.
        click(relogin, R.id.eyu_login_btnLogin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(EyuAccountLoginActivity.class.getName(), shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(relogin.isFinishing());
        Thread.sleep(300);
        idle();
        assertTrue(loginResults.isEmpty());
    }

    @Test
    public void failedReLoginOpensAccountLogin() throws Exception {
        // Stores a phone login whose token the re-login attempt fails with. The screen then hands
        // off to account login without calling the game back.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, "999");
        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, "13900000009");
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "expired");
        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, "MOBI");
        consented();
        initAndLogin();
        EyuReLoginActivity relogin = launch(EyuReLoginActivity.class, awaitStarted(game));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The redirect is awaited because the failed token request returns asynchronously.
        Intent next = awaitStarted(relogin);
        assertEquals(EyuAccountLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(relogin.isFinishing());
        assertTrue(loginResults.isEmpty());
    }

    @Test
    public void logoutFiresSwitchUserCallback() {
        final List<Object> switched = new ArrayList<>();
        // The switch-user callback is registered first; logout must call it exactly once with a
        // JSONObject.
        SolmeTorApi.swithUser(recorder(switched));
        SolmeTorApi.logout(game, "");
        assertEquals(1, switched.size());
        assertTrue(switched.get(0) instanceof JSONObject);
    }

    /** first start opens the login screen; a phone login is kept; the next login opens re-login */
    private EyuReLoginActivity openReLogin() throws Exception {
        consented();
        initAndLogin();
        // The first login has no saved token, so it opens the login screen. That intent is
        // consumed and discarded, the phone user is seeded, and the second login must open
        // re-login.
        awaitStarted(game);
        seedPhoneUser("13900000001");
        SolmeTorApi.login(game, recorder(loginResults), false, false);
        Intent intent = awaitStarted(game);
        assertEquals(EyuReLoginActivity.class.getName(), intent.getComponent().getClassName());
        return launch(EyuReLoginActivity.class, intent);
    }
}
