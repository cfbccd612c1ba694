package com.solmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuPermisionCallback;
import com.solmetor.eyudomesticsdk.core.base.util.WelcomeUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuPtImp;
import com.solmetor.eyudomesticsdk.support.DeviceIdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The welcome overlay on the game's decor view. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeOverlayTest {
    private SDKAcivity game;

    @Before
    public void startGame() {
        SolmeTorApi.firstClickTime = 0;
        GameTestSupport.freshStart();
        game = GameTestSupport.startGame();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View overlay() {
        // The overlay is found by its tag on the decor view; null means it has been removed.
        return ((ViewGroup) game.getWindow().getDecorView()).findViewWithTag(WelcomeUtil.WELCOME_TAG);
    }

    @Test
    public void welcomeGoesAfterItsTime() {
        EyuPtImp.getInstance().startWelcomeAnim(game);
        assertNotNull(overlay());
        // After 2.9 s the overlay is still there and after 3.1 s it is gone, so its removal falls
        // between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(overlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(overlay());
    }

    @Test
    public void permissionOverlayGoesWhenTheAnswerComes() {
        final String[] answer = new String[1];
        // Asks for READ_PHONE_STATE and shows the overlay while the request is open; the callback
        // records which answer came.
        new DeviceIdHelper().getIMIEStatus(game, new EyuPermisionCallback() {
            @Override
            public void EyuPermisionSuccessCallBack(String s) {
                answer[0] = "granted";
            }

            @Override
            public void EyuPermisionFailCallBack(String s) {
                answer[0] = "denied";
            }
        });
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES, asked.requestCode);
        // Ten seconds pass without an answer, so the overlay has no timeout of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(overlay()); // stays while the question is open

        // The answer goes in through EyuPtImp with the same request code, which both removes the
        // overlay and calls the fail callback.
        EyuPtImp.getInstance().onPermissionResponsee(game, asked.requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(overlay());
        assertEquals("denied", answer[0]);
    }
}
