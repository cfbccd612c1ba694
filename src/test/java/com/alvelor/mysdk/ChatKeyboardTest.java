/*
 * Checks under Robolectric how the player's showSoftInput behaves for two input types. Type 100
 * opens a dialog with a custom layout whose buttons send messages to Unity. Type 0 opens a dialog
 * with another view visible and sends no open message. Each test starts a fresh game and takes the
 * player from the content view.
 */
package com.alvelor.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solmetor.GameTestSupport;
import com.solmetor.SDKAcivity;
import com.unity3d.player.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatKeyboardTest {
    private UnityPlayer1 player;

    @Before
    public void setUp() {
        GameTestSupport.freshStart();
        SDKAcivity game = GameTestSupport.startGame();
        // This assumes the game adds the player as the first child of the content view; otherwise
        // the cast fails.
        player = (UnityPlayer1) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void open(int type) {
        // Only the text and the type vary here. The idle lets the dialog show and lets posted
        // messages reach the recorded Unity list.
        player.showSoftInput("hi", type, false, false, false, false, "", 0, false);
        GameTestSupport.idle();
    }

    @Test
    public void chatTypeShowsTheKeyboardLayoutAndSendsItsMessages() {
        open(100);
        k dialog = (k) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("open", GameTestSupport.lastUnity("KeyboardOpenClose"));
        // The keyboard's children are read by position around the input: child 2 starts hidden,
        // child 3 sends, and child 1 toggles.
        EditText input = (EditText) dialog.findViewById(0x3f050001);
        RelativeLayout keyboard = (RelativeLayout) input.getParent();
        assertEquals(View.GONE, keyboard.getChildAt(2).getVisibility());

        ((Button) keyboard.getChildAt(3)).performClick();
        // Sending reports "true" on KeyboardEnter and leaves the dialog up.
        assertEquals("true", GameTestSupport.lastUnity("KeyboardEnter"));
        assertTrue("send keeps the dialog open", dialog.isShowing());

        ((Button) keyboard.getChildAt(1)).performClick();
        assertEquals("true", GameTestSupport.lastUnity("KeyboardEmoji"));
        // The dialog is gone only after the looper runs. A second press on the same button then
        // reports "false".
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals("close", GameTestSupport.lastUnity("KeyboardOpenClose"));
        ((Button) keyboard.getChildAt(1)).performClick();
        assertEquals("false", GameTestSupport.lastUnity("KeyboardEmoji"));
    }

    @Test
    public void otherTypesGoToTheEngineUnchanged() {
        open(0);
        k dialog = (k) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(0x3f050002).getVisibility());
        // Unlike type 100, no open message is recorded.
        assertNull(GameTestSupport.lastUnity("KeyboardOpenClose"));
    }
}
