/*
 * Robolectric tests of the SDK's payment flow against a local SdkServer for orders and init
 * settings, AppBilling for in-app billing, and GDTAction's call list for purchase reports. A test
 * logs a guest in with loginForPay, asks to buy item gem60 through payRequest or pay, then clicks
 * pay-dialog buttons. It checks the started intents, the game's pay callbacks, the stored order
 * reports and the reported purchases. Static state, including singletons, pay codes, the order
 * database manager and the recorded calls, is cleared before each test so tests may run in any
 * order.
 */
package com.solmetor.eyudomesticsdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.qq.gdt.action.GDTAction;
import com.solmetor.ad_demo.R;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuWebPayActivity;
import com.solmetor.eyudomesticsdk.dialog.PlayerHelpDialog;
import com.solmetor.eyudomesticsdk.dialog.RealNameDialog;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.login.PtLoginBase;
import com.solmetor.eyudomesticsdk.playtime.DialogManager;
import com.solmetor.eyudomesticsdk.playtime.PlayTimeMonitor;
import com.solmetor.eyudomesticsdk.playtime.SdkController;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPayController;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.SqlLiteManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.OrderReportEnter;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuAlertDialog;
import com.solmetor.stubbilling.AppBilling;
import com.solmetor.stubserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Pay, web pay page, order reports and loading, on the own-platform path */
public class PayFlowTest extends PtLoginBase {
    final List<Object> payResults = new ArrayList<>();

    @Before
    public void resetPay() {
        SdkController.instance = null;
        DialogManager.instance = null;
        SqlLiteManager.sqlManager = null;
        PlayTimeMonitor.getInstance().resetPlayGameMonitor();
        SolmeTorApi.firstClickTime = 0;
        EyuHeader.wechatPayCode = null;
        EyuHeader.liaPayCode = null;
        AdsManager.mIBaseAds = null;
        GDTAction.calls.clear();
        AppBilling.setPaid(false);
    }

    @After
    public void hideBall() {
        // The loading test turns isNeedLoading on, and left on it would make showLoading open
        // dialogs in later tests.
        SolmeTorApi.isNeedLoading = false;
        SolmeTorApi.hideFloatingWindow();
    }

    /** a guest logged in by direct login; pay() is the game's role buying item gem60 (6 yuan) */
    private void loginForPay(String... settings) throws Exception {
        SdkServer.setInitSetting("isDirectLogin", "1");
        for (int i = 0; i + 1 < settings.length; i += 2) {
            SdkServer.setInitSetting(settings[i], settings[i + 1]);
        }
        // A price of 600 shows as "¥6.00" in the pay dialog, so the price is in hundredths of a
        // yuan.
        SdkServer.setItem("gem60", "钻石", 600);
        consented();
        initAndLogin();
        // With settings such as indulgeStatus, a real-name dialog holds back the login callback,
        // so the caller waits for what it needs itself.
        if (settings.length == 0) {
            await("login callback", () -> !loginResults.isEmpty());
        }
    }

    private PayDialog pay() throws Exception {
        payRequest();
        return awaitDialog(PayDialog.class, null);
    }

    private void payRequest() {
        HashMap<String, String> role = new HashMap<>();
        role.put("itemId", "gem60");
        role.put("roleId", "r1");
        role.put("serverId", "s1");
        role.put("cpOrderId", "cp1");
        role.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        // Pay takes only the activity and the callback, so the item, role and the saved uid of the
        // logged-in guest reach it through the model filled just before.
        new EyuPayModel().setPayModelWithMap(role);
        SolmeTorApi.Pay(game, recorder(payResults));
    }

    /**
     * Matches only a showing dialog of the type that is not notThis, and re-reads the latest
     * dialog after the wait.
     */
    private static <T extends Dialog> T awaitDialog(final Class<T> type, final Dialog notThis) throws Exception {
        await(type.getSimpleName(), () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d != notThis && d.isShowing();
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private void awaitResults(final int n) throws Exception {
        // Waits for at least n results, so an extra later result does not make it wait forever.
        await(n + " pay results", () -> payResults.size() >= n);
    }

    private static int shownPayDialogs() {
        int n = 0;
        // Counts every PayDialog shown so far. A count that does not rise proves that a second Pay
        // call or a blocked pay opened no new dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof PayDialog ? 1 : 0;
        }
        return n;
    }

    private static String orderOf(Intent page) {
        // The order_id query parameter of the page's url extra; Uri gives null when that parameter
        // is absent.
        return Uri.parse(page.getStringExtra("url")).getQueryParameter("order_id");
    }

    @Test
    public void payDialogOrdersWebPayOrCancels() throws Exception {
        loginForPay();
        PayDialog dialog = pay();
        assertEquals("¥6.00", ((TextView) dialog.findViewById(R.id.eyu_pay_amount)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.eyu_pay_wx).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.eyu_pay_ali).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.eyu_pay_balance).getVisibility());
        // A second Pay while the dialog is open still leaves one pay dialog shown.
        SolmeTorApi.Pay(game, recorder(payResults));
        idle();
        assertEquals(1, shownPayDialogs());

        // The wx button closes the dialog, opens EyuWebPayActivity with an order id and answers
        // the game at once with result 1. Closing a later dialog instead fails the callback with
        // an Error whose JSON message has result 11042.
        dialog.findViewById(R.id.eyu_pay_wx).performClick();
        assertFalse(dialog.isShowing());
        Intent page = awaitStarted(game);
        assertEquals(EyuWebPayActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(orderOf(page));
        awaitResults(1);
        assertEquals(1, ((JSONObject) payResults.get(0)).getInt("result"));

        Thread.sleep(2000);
        pay().findViewById(R.id.eyu_pay_close).performClick();
        awaitResults(2);
        assertEquals(11042, new JSONObject(((Error) payResults.get(1)).getMessage()).getInt("result"));
    }

    @Test
    public void h5PayOpensBrowserAndAppPayAsksBillingThenServer() throws Exception {
        // With these channels, wx opens a browser page by ACTION_VIEW and ali goes through
        // AppBilling. While billing is unpaid, the callback fails with 11042.
        SdkServer.setPayChannels("wx_h5_pay", "al_app_pay");
        loginForPay();
        pay().findViewById(R.id.eyu_pay_wx).performClick();
        Intent browser = awaitStarted(game);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("pay/page?order_id="));

        Thread.sleep(2000);
        pay().findViewById(R.id.eyu_pay_ali).performClick();
        awaitResults(2);
        assertTrue(AppBilling.lastOrder.startsWith("al_app_pay "));
        assertEquals(11042, new JSONObject(((Error) payResults.get(1)).getMessage()).getInt("result"));
        // lastOrder holds "channel orderId", so split(" ")[1] below is the order id that gets
        // marked paid.
        final String unpaid = AppBilling.lastOrder;

        Thread.sleep(2000);
        AppBilling.setPaid(true);
        pay().findViewById(R.id.eyu_pay_ali).performClick();
        await("billing", () -> !unpaid.equals(AppBilling.lastOrder));
        SdkServer.markPaid(AppBilling.lastOrder.split(" ")[1]);
        // Up to 40 steps, each one main-looper second plus 50 ms of real sleep, ending as soon as
        // the third result arrives. This gives the SDK's order check time to see the paid order.
        for (int i = 0; i < 40 && payResults.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(1, ((JSONObject) payResults.get(2)).getInt("result"));
    }

    @Test
    public void indulgeSendsUnverifiedToRealNameAndMinorToNotice() throws Exception {
        loginForPay("indulgeStatus", "1");
        RealNameDialog atLogin = awaitDialog(RealNameDialog.class, null);
        atLogin.ivClose.performClick();
        await("login callback", () -> !loginResults.isEmpty());
        await("play-time monitor", () -> PlayTimeMonitor.getInstance().monitoring);

        // Forced real name is set on the server after login. A pay request from the unverified
        // guest then opens a real-name dialog instead of a pay dialog, and a ten-year-old's ID
        // gives PlayerHelpDialog type 11064, again with no pay dialog.
        SdkServer.setInitSetting("isForceRealName", "1");
        payRequest();
        RealNameDialog realName = awaitDialog(RealNameDialog.class, atLogin);
        assertEquals(0, shownPayDialogs());

        realName.etName.setText("测试");
        realName.etNum.setText("110101" + java.time.LocalDate.now().minusYears(10)
                .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "0011");
        realName.btnOk.performClick();
        assertEquals(11064, awaitDialog(PlayerHelpDialog.class, null).type);
        assertEquals(0, shownPayDialogs());
    }

    @Test
    public void webPayPageHandsPayUrlToAppAndChecksOrderOnResult() throws Exception {
        loginForPay();
        pay().findViewById(R.id.eyu_pay_wx).performClick();
        Intent intent = awaitStarted(game);
        final String orderId = orderOf(intent);
        EyuWebPayActivity page = launch(EyuWebPayActivity.class, intent);
        WebView web = page.findViewById(R.id.myEyuWebView);
        // The page's web view starts invisible and loads the url from the intent.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        // A link starting with wechatPayPrefix is handed to another app by ACTION_VIEW.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.wechatPayPrefix + "prepay=1");
        Intent app = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertTrue(app.getDataString().startsWith(page.wechatPayPrefix));

        // A result with order_pstatus 1 for an order the server has as paid finishes the page and
        // reports a purchase to GDTAction.
        SdkServer.markPaid(orderId);
        page.handleWebviewCompeletedTask("handleWechatPayResult", "{\"orderId\":\"" + orderId + "\",\"order_pstatus\":\"1\"}");
        assertTrue(page.isFinishing());
        await("purchase report", () -> GDTAction.calls.toString().contains("onPurchase item " + orderId));
    }

    @Test
    public void orderReportsArePurchasedWhenPaidAndDroppedAfterTwoFailedChecks() throws Exception {
        loginForPay();
        pay().findViewById(R.id.eyu_pay_wx).performClick();
        awaitResults(1);
        Thread.sleep(2000);
        pay().findViewById(R.id.eyu_pay_wx).performClick();
        awaitResults(2);
        final SqlLiteManager db = SqlLiteManager.getSqlManager(RuntimeEnvironment.getApplication());
        // Each order started from the wx button is stored as an order report, and only the second
        // is marked paid on the server.
        await("two stored orders", () -> db.getReportOrderList().size() == 2);
        final String paid = db.getReportOrderList().get(1).sdkOrderId;
        SdkServer.markPaid(paid);

        // The first check reports the paid order's purchase and removes it, while the unpaid one
        // stays with count 1. The second check removes the unpaid one from report_order too.
        EyuPayController.checkOrder(game);
        await("first check", () -> {
            List<OrderReportEnter> left = db.getReportOrderList();
            return left.size() == 1 && left.get(0).count == 1;
        });
        assertTrue(GDTAction.calls.toString().contains("onPurchase item " + paid));

        EyuPayController.checkOrder(game);
        await("second check", () -> DatabaseUtils.queryNumEntries(db.eyuDb, "report_order") == 0);
    }

    @Test
    public void orderCheckWithNoStoredOrderEndsQuietly() {
        // The pool is replaced so the check runs inline, and the test passes only if checkOrder
        // returns without throwing.
        SdkController.getInstance().threadPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public Future<?> submit(Runnable task) {
                task.run(); // on the test's thread, so a throw fails the test
                return null;
            }
        };
        EyuPayController.checkOrder(game);
    }

    @Test
    public void loadingShowsAndHidesOnlyWhenNeeded() {
        // Without isNeedLoading, showLoading opens nothing. With it, a dialog with an indicator
        // shows, and hideLoading dismisses it and clears mEyuAlertDialog.
        EyuTool.showLoading(game, NetWorkConst.KloadingString);
        assertNull(EyuTool.mEyuAlertDialog);

        SolmeTorApi.isNeedLoading = true;
        EyuTool.showLoading(game, NetWorkConst.KloadingString);
        EyuAlertDialog loading = EyuTool.mEyuAlertDialog;
        assertTrue(loading.isShowing());
        assertNotNull(loading.indicatorView);
        EyuTool.hideLoading(game);
        assertFalse(loading.isShowing());
        assertNull(EyuTool.mEyuAlertDialog);
    }
}
