/*
 * Checks EyuFaqActivity, the WebView page behind the FAQ, inbox, gift, contact and user centre
 * tabs. FaqLauncher starts the activity, and open() builds it from the intent the application
 * recorded. A test then drives it through its WebView, its JavaScript bridges, permission results,
 * the file chooser and its buttons. Setup stores a signed-in user, whose uid and account every
 * signed tab URL must carry. Badge counts are static on EyuFloatNew and are cleared after each
 * test.
 */
package com.solmetor.eyudomesticsdk.FAQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.ValueCallback;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.GameTestSupport;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.EyuADReportActivity;
import com.solmetor.eyudomesticsdk.bridge.FaqLauncher;
import com.solmetor.eyudomesticsdk.bridge.PageCloseBridge;
import com.solmetor.eyudomesticsdk.bridge.PermissionBridge;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.solmetor.eyudomesticsdk.core.base.util.EyuUserManager;
import com.solmetor.eyudomesticsdk.listeners.QqChatBridge;
import com.solmetor.eyudomesticsdk.listeners.WebCloseBridge;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;

/** The FAQ / user centre page. */
@RunWith(RobolectricTestRunner.class)
public class EyuFaqActivityTest {
    /**
     * The application context; FaqLauncher starts pages from it, so started intents are read from
     * its shadow.
     */
    private Application app;

    @Before
    public void signedIn() {
        GameTestSupport.freshStart();
        app = RuntimeEnvironment.getApplication();
        // The uid and account here are the values that assertSignedPage expects in every tab URL.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, "u100");
        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, "player1");
    }

    @After
    public void noBadges() {
        // Static counts would otherwise show as badges in later tests.
        EyuFloatNew.giftNum = 0;
        EyuFloatNew.msgNum = 0;
    }

    private EyuFaqActivity open() {
        // Pops the intent FaqLauncher just started and builds the activity from it, so each call
        // needs a fresh launch before it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EyuFaqActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EyuFaqActivity.class, intent).setup().get();
    }

    private EyuFaqActivity openContactPage() {
        // The contact tab is the starting page for the bridge tests.
        FaqLauncher.openbyUrl(app, "u100", "player1", FaqLauncher.contactUrl);
        return open();
    }

    private static String url(EyuFaqActivity faq) {
        return shadowOf(faq.webView).getLastLoadedUrl();
    }

    private static Object js(EyuFaqActivity faq, String name) {
        // Returns the object the activity added as a JavaScript interface under this name; tests
        // cast it to its bridge type.
        return shadowOf(faq.webView).getJavascriptInterface(name);
    }

    /**
     * Splits the query after base + "?" at each first '=', checks uid and account, then signs the
     * other parameters with signH5 and compares the result to sign. For example,
     * base?uid=u100&account=player1&sign=S passes only if signH5 of {uid=u100, account=player1}
     * equals S.
     */
    private static void assertSignedPage(String base, String url) {
        assertTrue(url, url.startsWith(base + "?"));
        HashMap<String, String> params = new HashMap<>();
        for (String pair : url.substring(base.length() + 1).split("&")) {
            params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("u100", params.get("uid"));
        assertEquals("player1", params.get("account"));
        String sign = params.remove("sign");
        assertEquals(EyuTool.signH5(params), sign);
    }

    @Test
    public void actionTabsLoadTheirPagesAndShowBadges() {
        // A gift count of 1 shows as a visible badge, a message count of 3 as the text "3", and
        // the contact badge stays hidden.
        EyuFloatNew.giftNum = 1;
        EyuFloatNew.msgNum = 3;
        FaqLauncher.openByAction(app, "msg");
        EyuFaqActivity faq = open();

        assertEquals(View.VISIBLE, faq.llMenu.getVisibility());
        assertSignedPage(FaqLauncher.inboxUrl, url(faq));
        assertEquals("3", faq.msgBadge.getText().toString());
        assertEquals(View.VISIBLE, faq.giftBadge.getVisibility());
        assertEquals(View.GONE, faq.kfBadge.getVisibility());

        faq.llGift.performClick();
        assertSignedPage(FaqLauncher.giftUrl, url(faq));
        faq.llKf.performClick();
        assertSignedPage(FaqLauncher.contactUrl, url(faq));
        // The account tab does not carry a signed query; it loads the user centre with an
        // encrypted d parameter.
        faq.llAccount.performClick();
        assertTrue(url(faq).startsWith(NetHostConst.SDKH5_URL + "#/user/info?d="));

        // a second after a tab switch the page history is cleared
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The one-second wait lets the delayed task from the last tab switch run.
        assertTrue(shadowOf(faq.webView).wasClearHistoryCalled());
    }

    @Test
    public void accountBridgeCommands() {
        // Stores a user with password "old", so the test can see whether passwordModify changed
        // it.
        EyuUserManager.getInstance().saveUser("u100", "player1", "tok", "old", "account");
        EyuFaqActivity faq = openContactPage();
        // The activity registers itself as the "account" interface, so commands are sent to it
        // directly.
        EyuFaqActivity account = (EyuFaqActivity) js(faq, "account");

        // a page from another host may not change the stored account
        shadowOf(faq.webView).getWebViewClient().onPageStarted(faq.webView, "https://example.com/", null);
        account.handleWebviewCompeletedTask("passwordModify", "{\"newPwd\":\"new123\"}");
        assertEquals("old", EyuUserManager.getInstance().getUserinfoInSP().get(0).password);

        // Starting the SDK's own page again lets commands through.
        shadowOf(faq.webView).getWebViewClient().onPageStarted(faq.webView, url(faq), null);
        account.handleWebviewCompeletedTask("passwordModify", "{\"newPwd\":\"new123\"}");
        assertEquals("player1", EyuUserManager.getInstance().getUserinfoInSP().get(0).account);
        assertEquals("new123", EyuUserManager.getInstance().getUserinfoInSP().get(0).password);

        account.handleWebviewCompeletedTask("idCard", "{\"name\":\"A\",\"idcard\":\"1\"}");
        // idCard and bindMobile store the JSON they get unchanged under their SPUtils keys.
        assertEquals("{\"name\":\"A\",\"idcard\":\"1\"}", SPUtils.getInstance().getString(NetWorkConst.kEYU_IDCARD));
        account.handleWebviewCompeletedTask("bindMobile", "{\"mobile\":\"13800000000\"}");
        assertEquals("{\"mobile\":\"13800000000\"}", SPUtils.getInstance().getString(NetWorkConst.kEYU_BINDINGINFO));

        account.handleWebviewCompeletedTask("closeWebviewPage", "{}");
        assertTrue(faq.isFinishing());
    }

    @Test
    public void pageBridgesCloseThePageAndOpenQqChat() {
        EyuFaqActivity faq = openContactPage();
        ((QqChatBridge) js(faq, "kf_center")).talk_qq("10001");
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001"),
                shadowOf(app).getNextStartedActivity().getData());

        ((PageCloseBridge) js(faq, "custom3")).closeCurrentPage();
        assertTrue(faq.isFinishing());

        EyuFaqActivity other = openContactPage();
        ((WebCloseBridge) js(other, "custom")).closeWebviewPage();
        assertTrue(other.isFinishing());
    }

    @Test
    public void storagePermissionThenThePageOpensItsFilePicker() {
        EyuFaqActivity faq = openContactPage();
        PermissionBridge bridge = (PermissionBridge) js(faq, "custom1");

        bridge.requestStoragePermission();
        ShadowActivity.PermissionsRequest request = shadowOf(faq).getLastRequestedPermission();
        // A first request asks the system with PERMISSION_CODE_OF_SD.
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_SD, request.requestCode);
        // The grant is recorded before the result is delivered, so later checks of the permission
        // see it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        faq.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The page is told the result by loading javascript:openFile with true or false.
        assertEquals("javascript:openFile(true)", url(faq));

        // once granted, the page is answered at once
        faq.webView.loadUrl(FaqLauncher.contactUrl);
        bridge.requestStoragePermission();
        assertEquals("javascript:openFile(true)", url(faq));
    }

    @Test
    public void deniedStoragePermissionTellsThePage() {
        EyuFaqActivity faq = openContactPage();
        ((PermissionBridge) js(faq, "custom1")).requestStoragePermission();
        faq.onRequestPermissionsResult(NetWorkConst.PERMISSION_CODE_OF_SD,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("javascript:openFile(false)", url(faq));
    }

    @Test
    public void permissionRationaleDialogAsksAgain() {
        // When the system says to show a rationale, the bridge shows a dialog first and asks only
        // after the positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        EyuFaqActivity faq = openContactPage();
        ((PermissionBridge) js(faq, "custom1")).requestStoragePermission();
        assertNull(shadowOf(faq).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the button click has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_SD, shadowOf(faq).getLastRequestedPermission().requestCode);
    }

    @Test
    public void chosenImageReachesThePage() throws Exception {
        EyuFaqActivity faq = openContactPage();
        // The outer array lets the callback store the Uri array it receives.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> pageCallback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        shadowOf(faq.webView).getWebChromeClient().onShowFileChooser(faq.webView, pageCallback, null);
        Intent chooser = shadowOf(faq).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG gives the picked content URI real bytes to read.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // An OK result with a content URI reaches the page as a file URI whose file is not empty.
        shadowOf(faq).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals("file", received[0][0].getScheme());
        assertTrue(new File(received[0][0].getPath()).length() > 0);

        // a cancelled pick gives the page no file
        shadowOf(faq.webView).getWebChromeClient().onShowFileChooser(faq.webView, pageCallback, null);
        chooser = shadowOf(faq).getNextStartedActivityForResult().intent;
        shadowOf(faq).receiveResult(chooser, Activity.RESULT_CANCELED, new Intent());
        // A cancelled pick still answers the callback, with an empty array rather than null.
        assertEquals(0, received[0].length);
    }

    @Test
    public void backGoesBackInThePageThenClosesAndCloseCloses() {
        EyuFaqActivity faq = openContactPage();
        // While the WebView can go back, the back button steps back in its history; only when it
        // cannot does the button finish the activity.
        shadowOf(faq.webView).setCanGoBack(true);
        faq.backButton.performClick();
        assertEquals(1, shadowOf(faq.webView).getGoBackInvocations());
        assertFalse(faq.isFinishing());

        shadowOf(faq.webView).setCanGoBack(false);
        faq.backButton.performClick();
        assertTrue(faq.isFinishing());

        EyuFaqActivity other = openContactPage();
        other.ivClose.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void twelveQuickTitleTapsOpenTheAdTestPage() {
        EyuFaqActivity faq = openContactPage();
        // Eleven quick taps start nothing; the twelfth starts the ad test page.
        for (int i = 0; i < 11; i++) {
            faq.tvTitle.performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        faq.tvTitle.performClick();
        assertEquals(EyuADReportActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleTapCountRestartsAfterTwoQuietSeconds() {
        EyuFaqActivity faq = openContactPage();
        for (int i = 0; i < 11; i++) {
            faq.tvTitle.performClick();
        }
        // Two quiet seconds reset the count, so the tap after them counts as 1 and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        faq.tvTitle.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, faq.clickCount);
    }
}
