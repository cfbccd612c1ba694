/*
 * Walks the SDK's login screens end to end against the stub server: the choose-login screen, the
 * phone and SMS-code screen, and the account-and-password form reached from it. Each test gets a
 * fresh SDK state and an EyuAccountLoginActivity from PtLoginBase.openLoginScreen, then clicks
 * views by id, idling the main looper after each click so queued work runs. Success is judged by
 * the game's login callback landing in loginResults and by the activity finishing; rejections are
 * judged by the latest toast text. Consecutive taps on one screen are separated by pause(),
 * because taps too soon after the last accepted one are dropped.
 */
package com.solmetor.eyudomesticsdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.ad_demo.R;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.core.base.bean.UserLocal;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.AccountLoginFragment;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.PhoneLoginFragment;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.SeleteLoginFragment;
import com.solmetor.stubserver.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choose-login, phone + SMS code, account + password (isNeedAccount = 1) */
public class LoginScreensTest extends PtLoginBase {

    @Test
    public void withoutAccountsOnlyGuestAndPhoneShowAndGuestNeedsTick() throws Exception {
        EyuAccountLoginActivity a = openLoginScreen();
        // With no saved users, the saved-account row, the OK button and the other-login row stay
        // hidden; only the guest and phone entries show.
        assertFalse(visible(a, R.id.llUser));
        assertFalse(visible(a, R.id.btnOk));
        assertFalse(visible(a, R.id.rlOtherLogin));
        assertTrue(visible(a, R.id.llGuest2) && visible(a, R.id.llLoginPhone2));

        click(a, R.id.llGuest2);
        // The agreement box is not ticked yet, so the guest tap only raises a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选"));
        // Waits and idles so that any guest login started by mistake would have had time to store
        // a token; the empty token check proves none started.
        Thread.sleep(200);
        idle();
        assertEquals("", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));

        click(a, R.id.ivCheck);
        // Without this gap the second guest tap would fall inside the one-second window after the
        // tick and be dropped.
        pause();
        click(a, R.id.llGuest2);
        await("game login callback", () -> !loginResults.isEmpty());
        assertTrue(loginResults.get(0) instanceof JSONObject);
        assertTrue(a.isFinishing());
        // The tick is persisted under kEYU_IVCHECK as "1".
        assertEquals("1", SPUtils.getInstance().getString(NetWorkConst.kEYU_IVCHECK));
    }

    @Test
    public void rememberedPhoneAccountLogsInByToken() throws Exception {
        consented();
        initAndLogin();
        Intent screen = awaitStarted(game);
        // The phone user is seeded after the login screen's intent is captured but before the
        // activity is built, so the screen reads the saved account when it is created;
        // kEYU_IVCHECK pre-ticks the agreement box.
        seedPhoneUser("13900000002");
        SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "1");
        EyuAccountLoginActivity a = launch(EyuAccountLoginActivity.class, screen);
        assertEquals("13900000002", ((EditText) a.findViewById(R.id.etUserName)).getText().toString());
        click(a, R.id.btnOk);
        await("game login callback", () -> !loginResults.isEmpty());
        assertTrue(loginResults.get(0) instanceof JSONObject);
        assertTrue(a.isFinishing());
    }

    @Test
    public void dropDownSelectsAnotherAccount() throws Exception {
        EyuUserManager.getInstance().saveUser("21", "13900000021", "t21", "", "MOBI");
        EyuUserManager.getInstance().saveUser("22", "13900000022", "t22", "", "MOBI");
        EyuAccountLoginActivity a = openLoginScreen();
        SeleteLoginFragment f = (SeleteLoginFragment) a.getSupportFragmentManager().findFragmentById(R.id.eyu_login_container);
        // The most recently saved user (22) is preselected.
        assertEquals("13900000022", f.selectedAccount);
        click(a, R.id.ivMore);
        assertTrue(f.window.isShowing());
        ListView list = f.window.getContentView().findViewById(R.id.lv_account_list);
        // Position 1 in the drop-down is the older account 21. Picking it fills the name field and
        // closes the popup.
        list.performItemClick(null, 1, 1);
        assertEquals("13900000021", f.selectedAccount);
        assertEquals("13900000021", f.etUserName.getText().toString());
        assertFalse(f.window.isShowing());
    }

    @Test
    public void agreementPrivacyAndSharingLinksOpenTheirPages() throws Exception {
        EyuAccountLoginActivity a = openLoginScreen();
        String[] pages = {"protocol.html", "privacy.html", "sharing_checklist.html"};
        int[] links = {R.id.tvPlUrl, R.id.tvPyUrl, R.id.tvChecklist};
        for (int i = 0; i < links.length; i++) {
            // Every link tap after the first needs the one-second gap, or it is ignored.
            if (i > 0) pause();
            click(a, links[i]);
            // getNextStartedActivity removes the intent it returns, so each round of the loop sees
            // only the page opened by its own link.
            assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").endsWith(pages[i]));
        }
    }

    @Test
    public void phoneLoginRefusesBadNumbersThenLogsInWithSentCode() throws Exception {
        String mobile = "13900000003";
        SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "1");
        EyuAccountLoginActivity a = openLoginScreen();
        click(a, R.id.llLoginPhone2);
        EditText number = a.findViewById(R.id.etUserName);
        // The number is tried three times: empty, then too short, then valid. Each rejection shows
        // its own toast, and only the valid number moves on to the code screen, which shows it in
        // tvPhone.
        click(a, R.id.btnOk);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        pause();
        number.setText("12345");
        click(a, R.id.btnOk);
        assertEquals("手机号码错误，请检查您的手机号码", ShadowToast.getTextOfLatestToast());
        pause();
        number.setText(mobile);
        click(a, R.id.btnOk);

        assertEquals(mobile, ((TextView) a.findViewById(R.id.tvPhone)).getText().toString());
        await("sms sent", () -> ShadowToast.showedToast("发送成功"));
        TextView resend = a.findViewById(R.id.eyu_getsms_code);
        // After one second the resend label counts down in seconds (a two-digit value starting
        // with 5) and is not clickable. After 60 more seconds it returns to its resend text and
        // becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resend.getText().toString().matches("5\\d秒"));
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", resend.getText().toString());
        assertTrue(resend.isClickable());

        // A wrong code gives a toast and no login callback; the code the stub server recorded for
        // this number then logs in.
        typeCode(a, "000000");
        await("wrong code msg", () -> ShadowToast.showedToast("验证码错误"));
        assertTrue(loginResults.isEmpty());
        typeCode(a, SdkServer.lastSmsCode(mobile));
        await("game login callback", () -> !loginResults.isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountFormChecksFieldsAndLogsIn() throws Exception {
        SdkServer.registerUser("13900000004", "goodpw1", 30);
        EyuAccountLoginActivity a = openAccountForm();
        EditText user = a.findViewById(R.id.eyu_login_et_username);
        EditText pwd = a.findViewById(R.id.eyu_login_et_userPwd);
        // Both fields are empty, so the empty-fields toast appears.
        click(a, R.id.eyu_login_btnLogin);
        assertEquals("账号(手机号)/密码不可为空", ShadowToast.getTextOfLatestToast());

        user.requestFocus();
        user.setText("ab#");
        // Moving focus away from the username field while it holds an invalid value ("ab#") raises
        // the format toast; no click is needed.
        pwd.requestFocus();
        assertEquals("请输入正确的账号格式", ShadowToast.getTextOfLatestToast());

        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The eye icon switches the password field from masked to plain text.
        click(a, R.id.eyu_iv_showcode);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        pwd.setText("secret");
        click(a, R.id.eyu_iv_password_delete);
        assertEquals("", pwd.getText().toString());
        pwd.setText("secret");
        // The account clear icon empties both the username and the password field.
        click(a, R.id.eyu_iv_account_delete);
        assertEquals("", user.getText().toString() + pwd.getText());

        user.setText("13900000004");
        pwd.setText("wrongpw");
        click(a, R.id.eyu_login_btnLogin);
        await("server msg", () -> ShadowToast.showedToast("账号或密码错误"));
        // After a wrong password the login button is enabled again, so the user can retry.
        assertTrue(a.findViewById(R.id.eyu_login_btnLogin).isEnabled());
        pwd.setText("goodpw1");
        click(a, R.id.eyu_login_btnLogin);
        await("game login callback", () -> !loginResults.isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rememberedAccountFillsFormAndDeleteRemovesTappedOne() throws Exception {
        EyuUserManager.getInstance().saveUser("33", "user_three", "t3", "pw3333", "ACPW");
        EyuUserManager.getInstance().saveUser("32", "user_two", "t2", "pw2222", "ACPW");
        EyuUserManager.getInstance().saveUser("31", "13900000031", "t1", "", "MOBI");
        EyuAccountLoginActivity a = openAccountForm();
        AccountLoginFragment f = (AccountLoginFragment) a.getSupportFragmentManager().findFragmentById(R.id.eyu_login_container);
        click(a, R.id.eyu_login_iv_more);
        ListView list = f.window.getContentView().findViewById(R.id.lv_account_list);
        // As the assertions show, row 1 is user_three; picking it fills both the username and its
        // stored password.
        list.performItemClick(null, 1, 1);
        assertEquals("user_three", f.usernameInput.getText().toString());
        assertEquals("pw3333", f.passwordInput.getText().toString());

        // the × on the first row (user_two) deletes user_two, not the first stored entry
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_item_clear_account).performClick();
        List<String> left = new ArrayList<>();
        for (UserLocal u : EyuUserManager.getInstance().getUserinfoInSP()) {
            left.add(u.account);
        }
        assertEquals("[13900000031, user_three]", left.toString());

        // Going back from the account form returns to the phone login fragment.
        click(a, R.id.eyu_iv_back);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.eyu_login_container) instanceof PhoneLoginFragment);
    }

    /** choose-login -> phone login -> account login (its entry shows as isNeedAccount is 1) */
    private EyuAccountLoginActivity openAccountForm() throws Exception {
        SPUtils.getInstance().put(NetWorkConst.kEYU_IVCHECK, "1");
        EyuAccountLoginActivity a = openLoginScreen();
        // The phone entry is llLoginPhone2 when the no-accounts layout is visible, and
        // llLoginPhone otherwise.
        click(a, visible(a, R.id.llLoginPhone2) ? R.id.llLoginPhone2 : R.id.llLoginPhone);
        assertTrue(visible(a, R.id.llLoginOld));
        click(a, R.id.llLoginOld);
        return a;
    }

    /**
     * Clears every box first, then types one character per box. The code must have at least as
     * many characters as there are boxes, or charAt throws. The closing idle lets the filled-in
     * code go through, which the tests then wait on.
     */
    private static void typeCode(EyuAccountLoginActivity a, String code) {
        ViewGroup boxes = a.findViewById(R.id.vCodeView);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        idle();
    }
}
