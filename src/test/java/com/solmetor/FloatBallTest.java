/*
 * Drives the floating ball over the game activity with synthetic touches and checks where it ends
 * up and what it opens. showBall attaches the ball through SolmeTorApi and returns the view held
 * by FloatManager. touch sends raw events to the icon. settle sleeps so the ball's timer thread
 * can post its steps, then runs them on the main looper. The tests cover snapping to the nearer
 * edge, the menu and its count dots, folding after about 3 s, menu items starting EyuFaqActivity
 * with an action name, and the position surviving hide and show. The After step always hides the
 * ball.
 */
package com.solmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solmetor.eyudomesticsdk.FAQ.EyuFaqActivity;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.core.base.bean.EyuFloatNew;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The floating ball on the game activity. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private SDKAcivity game;

    @Before
    public void startGame() {
        SolmeTorApi.firstClickTime = 0;
        GameTestSupport.freshStart();
        game = GameTestSupport.startGame();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one started intent. The loop ends on null, so the item loop below
        // reads only intents that its own clicks start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the game start opened
        }
        // The counts are static, so they are reset here. Tests set them before showing or tapping
        // to control the dots.
        EyuFloatNew.msgNum = 0;
        EyuFloatNew.giftNum = 0;
    }

    @After
    public void hideBall() {
        SolmeTorApi.hideFloatingWindow();
    }

    private FloatView showBall() {
        SolmeTorApi.showFloatingWindow(game);
        // 100 ms of looper time lets the work posted by show run before the view is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return FloatManager.getInstance().floatView;
    }

    /** Lets the ball's timer thread post its steps, then runs them. */
    private static void settle(long millis) throws InterruptedException {
        // A real sleep is needed because the timer runs on its own thread, which the paused main
        // looper does not advance. The idle then runs whatever that thread posted.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and metaState is 0. Because the event goes to the
        // view directly, x and y are in that view's coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static View find(View ball, String id) {
        // Ids are looked up by name in the app's resources, so the layout ids must match these
        // strings exactly.
        return ball.findViewById(ball.getResources().getIdentifier(id, "id", ball.getContext().getPackageName()));
    }

    private static WindowManager.LayoutParams place(FloatView ball) {
        // The ball is its own window, so its position and alpha are read from these window params.
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    @Test
    public void ballDragsSnapsFoldsOpensTabsAndHides() throws Exception {
        FloatView ball = showBall();
        assertTrue(ball.isAttachedToWindow());
        assertSame(game, ball.getContext());
        int width = game.getResources().getDisplayMetrics().widthPixels;
        View icon = find(ball, "eyu_float_view_icon_imageView");
        View menu = find(ball, "ll_menu");

        // drag past the middle: it snaps to the right edge
        touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
        // The ball is dropped three quarters of the way across, right of the middle, so x snaps to
        // the screen width. y moves by 300 − 20 = 280, the vertical distance from the down point.
        touch(icon, MotionEvent.ACTION_MOVE, width * 3 / 4, 300);
        touch(icon, MotionEvent.ACTION_UP, width * 3 / 4, 300);
        settle(100);
        assertEquals(width, place(ball).x);
        assertEquals(280, place(ball).y);

        // a tap opens the menu; the dots follow the counts
        EyuFloatNew.msgNum = 2;
        touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
        // Down and up at the same point are read as a tap, not a drag.
        touch(icon, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, find(ball, "tip_news").getVisibility());
        assertEquals(View.GONE, find(ball, "tip_gifts").getVisibility());

        // 3 s later it folds and dims
        settle(3300);
        // settle(3300) leaves 300 ms beyond the fold delay for the timer thread. After folding,
        // the window alpha is 0.7.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(0.7f, place(ball).alpha, 0.001f);

        // each item opens its tab
        String[][] items = {{"llAccount", "account"}, {"llMsg", "msg"}, {"llGift", "gift"}, {"llKf", "kf"}};
        // Each pair is a menu view id and the actionName extra its click must put on the intent.
        // Each click is expected to start exactly one activity, so the intents line up with the
        // pairs.
        for (String[] item : items) {
            find(ball, item[0]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(EyuFaqActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item[1], intent.getStringExtra("actionName"));
        }

        // hide removes it; shown again it is where it was left
        SolmeTorApi.hideFloatingWindow();
        // Hiding also drops the manager's reference, so showBall below builds a new view. Getting
        // the same x and y back shows the last position is kept outside the view.
        assertFalse(ball.isAttachedToWindow());
        assertNull(FloatManager.getInstance().floatView);
        FloatView again = showBall();
        assertEquals(width, place(again).x);
        assertEquals(280, place(again).y);
    }

    @Test
    public void menuKeepsAllItemsOnABarAsWideAsTheyNeedWithDotsShown() {
        EyuFloatNew.msgNum = 2;
        EyuFloatNew.giftNum = 1;
        FloatView ball = showBall();
        View icon = find(ball, "eyu_float_view_icon_imageView");
        touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
        touch(icon, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        View menu = find(ball, "ll_menu");
        // Sums each item's left margin, width and right margin, after checking that the item has
        // width and ends inside the bar.
        int items = 0;
        for (String id : new String[]{"rl1", "rl2", "rl3", "rl4"}) {
            View item = find(ball, id);
            assertTrue(id, item.getWidth() > 0 && item.getRight() <= menu.getWidth());
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            items += margins.leftMargin + item.getWidth() + margins.rightMargin;
        }
        // The bar must be exactly as wide as its items. For example, four 50 px items with 4 px
        // margins each side give 232, and 8 px padding each side makes 248.
        assertEquals(menu.getWidth(), items + menu.getPaddingLeft() + menu.getPaddingRight());
        View dot = find(ball, "tip_gifts");
        // getRight and getTop are relative to the parent, so matching the gift item's edges places
        // the dot at that item's top-right corner only if both views share a parent.
        assertEquals(find(ball, "llGift").getRight(), dot.getRight());
        assertEquals(find(ball, "llGift").getTop(), dot.getTop());
    }

    @Test
    public void dropLeftOfTheMiddleSnapsLeft() throws Exception {
        FloatView ball = showBall();
        View icon = find(ball, "eyu_float_view_icon_imageView");
        touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
        // 60 px is left of the middle of the test screen, so the drop snaps x to 0.
        touch(icon, MotionEvent.ACTION_MOVE, 60, 200);
        touch(icon, MotionEvent.ACTION_UP, 60, 200);
        settle(100);
        assertEquals(0, place(ball).x);

        // a straight vertical drag moves it as well
        touch(icon, MotionEvent.ACTION_DOWN, 20, 20);
        // Only y changes: 400 − 20 gives the expected 380.
        touch(icon, MotionEvent.ACTION_MOVE, 20, 400);
        touch(icon, MotionEvent.ACTION_UP, 20, 400);
        settle(100);
        assertEquals(380, place(ball).y);
    }
}
