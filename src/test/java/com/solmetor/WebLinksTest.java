/*
 * Checks the web pages that EyuUtil and SolmeTorApi open. Each entry point starts an activity:
 * EyuFaqActivity for FAQ, custom, SDK and user centre pages, and EyuWebJumpActivity for activity
 * pages. The test takes that intent from the application's started-activity queue, builds the
 * activity from it and reads the URL its WebView last loaded. query() splits that URL into
 * parameters so the test can check the role fields, recompute the sign, or decrypt the user centre
 * payload with decrypt(). Setup empties the queue so each test sees only the starts it caused.
 */
package com.solmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuWebJumpActivity;
import com.solmetor.eyudomesticsdk.listeners.QqChatBridge;
import com.solmetor.eyudomesticsdk.listeners.WebCloseBridge;
import com.solmetor.eyudomesticsdk.requests.NetHostConst;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Web pages the game's scripts open through EyuUtil (FAQ and custom pages, SDK links, activity pages) and the user centre link. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {
    private SDKAcivity game;

    @Before
    public void startGame() {
        GameTestSupport.freshStart();
        // Reset before the game starts, since the static value would otherwise stay from an
        // earlier test.
        SolmeTorApi.firstClickTime = 0;
        game = GameTestSupport.launchGame().get();
        // Pops started intents until the queue returns null.
        while (nextStarted() != null) {
            // drop what the game start opened
        }
    }

    private static Intent nextStarted() {
        // The application-level queue records starts from every activity and from the application
        // context alike.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Pops the next started intent and fails unless it targets the given activity class.
     */
    private static Intent started(Class<?> page) {
        Intent intent = nextStarted();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String loadedUrl(Intent faqIntent) {
        // Running the FAQ activity's lifecycle makes it load its page, which the shadow WebView
        // records.
        EyuFaqActivity faq = Robolectric.buildActivity(EyuFaqActivity.class, faqIntent).setup().get();
        return shadowOf(faq.webView).getLastLoadedUrl();
    }

    private static HashMap<String, String> query(String url) {
        HashMap<String, String> map = new HashMap<>();
        // Parses everything after the first '?'; without a '?', indexOf gives -1, so the whole
        // string is parsed. Each pair must contain '=', values stay URL-encoded, and a repeated
        // key keeps its last value.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    @Test
    public void faqAndCustomPagesOpenWithSignedRoleData() {
        // The stored user id shows up in the page URL as uid.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, "u7");
        String role = "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"s2\",\"lang\":\"zh\"}";

        EyuUtil.openFAQPage(role);
        String url = loadedUrl(started(EyuFaqActivity.class));
        assertTrue(url, url.startsWith(NetHostConst.SDKH5_URL + "#/faq?"));
        HashMap<String, String> params = query(url);
        assertEquals("r1", params.get("role_id"));
        assertEquals("hero", params.get("role_name"));
        assertEquals("s2", params.get("server_id"));
        assertEquals("zh", params.get("lang"));
        assertEquals("u7", params.get("uid"));
        String sign = params.remove("sign");
        // The sign is rebuilt by dropping sign and adding the H5 key, so it must cover every field
        // in the URL; a changed field or key gives a different sign.
        params.put("key", NetWorkConst.KH5SignKey);
        assertEquals(EyuTool.signWithFAQ(params), sign);

        EyuUtil.openCustomPage(role);
        // Same role data, but the custom route starts with #/custom?.
        assertTrue(loadedUrl(started(EyuFaqActivity.class)).startsWith(NetHostConst.SDKH5_URL + "#/custom?"));
    }

    @Test
    public void faqJsonMissingAKeyOpensNothing() {
        // Leaving out lang, or passing text that is not JSON, makes both calls start nothing.
        EyuUtil.openFAQPage("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"s2\"}");
        EyuUtil.openCustomPage("not json");
        assertNull(nextStarted());
    }

    @Test
    public void sdkLinksOpenPrivacyProtocolOrGivenUrl() {
        // sdkurl_1 opens the privacy page, sdkurl_2 the protocol page, and any other string is
        // loaded as the URL itself.
        EyuUtil.openSDKURL("sdkurl_1");
        Intent privacy = started(EyuFaqActivity.class);
        assertTrue(SolmeTorApi.getPrivacyUrl().endsWith("/privacy.html"));
        assertEquals(SolmeTorApi.getPrivacyUrl(), loadedUrl(privacy));

        EyuUtil.openSDKURL("sdkurl_2");
        assertEquals(SolmeTorApi.getProtocolUrl(), loadedUrl(started(EyuFaqActivity.class)));

        String page = NetHostConst.HD_URL + "notice.html";
        EyuUtil.openSDKURL(page);
        assertEquals(page, loadedUrl(started(EyuFaqActivity.class)));
    }

    @Test
    public void activityPageLoadsReloadsAndAnswersItsBridges() {
        String page = NetHostConst.HD_URL + "event.html";
        EyuUtil.openActivityWeb(page);
        EyuUtil.openActivityWeb(page + "?again");
        Intent intent = started(EyuWebJumpActivity.class);
        // Only the first of two quick opens starts the page.
        assertNull("a second open within 2 s is ignored", nextStarted());

        ActivityController<EyuWebJumpActivity> controller =
                Robolectric.buildActivity(EyuWebJumpActivity.class, intent).setup();
        EyuWebJumpActivity web = controller.get();
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        // A new intent with a url extra reloads the WebView of the running activity; no second
        // activity is created.
        controller.newIntent(new Intent(game, EyuWebJumpActivity.class).putExtra("url", page + "?2"));
        assertEquals(page + "?2", shadowOf(web.webView).getLastLoadedUrl());

        ((QqChatBridge) shadowOf(web.webView).getJavascriptInterface("kf_center")).talk_qq("10001");
        // The number goes into a chat-app URI that is started as an intent.
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10001"), nextStarted().getData());

        ((WebCloseBridge) shadowOf(web.webView).getJavascriptInterface("custom")).closeWebviewPage();
        assertTrue(web.isFinishing());
    }

    @Test
    public void qqNumberIsCopiedWhenNoQqAppIsInstalled() {
        // With this set, starting an intent that no installed activity handles throws, as when the
        // chat app is missing. That makes the bridge fall back to the clipboard and a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EyuUtil.openActivityWeb(NetHostConst.HD_URL + "event.html");
        EyuWebJumpActivity web = Robolectric.buildActivity(EyuWebJumpActivity.class,
                started(EyuWebJumpActivity.class)).setup().get();

        ((QqChatBridge) shadowOf(web.webView).getJavascriptInterface("kf_center")).talk_qq("10001");

        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
    }

    @Test
    public void userCentreOpensWithEncryptedLogin() throws Exception {
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, "u7");
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "tok7");

        // Needs the stored user id and token set above; both end up inside the encrypted d
        // parameter.
        SolmeTorApi.openEyuWebviewPage(game);
        String url = loadedUrl(started(EyuFaqActivity.class));

        assertTrue(url, url.startsWith(NetHostConst.SDKH5_URL + "#/user/info?d="));
        HashMap<String, String> params = query(url);
        // d is URL-encoded in the address and has to be decoded before Base64.
        String d = URLDecoder.decode(params.get("d"), "UTF-8");
        // The ts parameter in the same URL is the key material for d.
        JSONObject payload = new JSONObject(decrypt(d, params.get("ts")));
        assertEquals("u7", payload.getJSONObject("user").getString("user_id"));
        assertEquals("tok7", payload.getJSONObject("data").getString("login_token"));
    }

    /** the page decrypts d as the server does: AES keyed with MD5(ts) */
    private static String decrypt(String d, String ts) throws Exception {
        // ECB takes no IV, so the key alone decides decryption.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("MD5").digest(ts.getBytes("UTF-8")), "AES"));
        return new String(cipher.doFinal(Base64.decode(d, Base64.DEFAULT)), "UTF-8");
    }
}
