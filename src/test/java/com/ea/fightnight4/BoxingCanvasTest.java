/*
 * Checks BoxingCanvas's frame loop and input on a 480 x 320 landscape screen, all driven through
 * Game. The loop keeps running after a frame with no canvas; the curtains open when a fight starts
 * and close at round end, leaving the screen centre black; and No on the overwrite prompt after
 * quitting a fight returns to the first menu. A key pressed and released between two frames still
 * throws a punch, sliding a finger off a pad zone releases its key, and menu rows and soft keys
 * act on lift, not on press.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ScreenStandIn.class)
public class BoxingCanvasTest {
    private Game game;

    @Before
    public void start() {
        game = new Game();
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void frameLoopLivesThroughAFrameWithoutACanvas() {
        game.run(300);
        // The next frame is made to go without a canvas; 300 ms later the loop thread must still
        // be alive and posting frames.
        game.screen.dropNext();
        game.frame();
        int before = game.screen.frames();
        game.run(300);
        assertTrue(game.screen.loop.isAlive());
        assertTrue(game.screen.frames() > before);
    }

    @Test
    public void curtainsOpenAtFightStartAndCloseAtRoundEnd() throws Exception {
        game.quickFight();
        assertFalse(game.canvas.curtainsAreClosed());
        // With one unit of round time left, the round ends almost at once; state 6 must hold both
        // before and after the curtains have closed.
        SceneFight.mRoundTime = 1;
        assertTrue(game.until(() -> game.scene().getState() == 6, 1000));
        assertTrue(game.until(() -> game.canvas.curtainsAreClosed(), 2200));
        assertEquals(6, game.scene().getState());
        // Pixel (240, 160), the centre of the last posted frame, must be opaque black.
        assertEquals(0xFF000000, game.screen.posted.getPixel(240, 160));
    }

    @Test
    public void noOnTheOverwritePromptAfterLeavingAFightGoesToTheFirstMenu() {
        game.quickFight();
        // Marked as created so that starting a new career asks before overwriting.
        game.canvas.mBoxerCreated = true;
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals(BoxingCanvas.MENU_STATE_PAUSED, game.menu());
        game.run(400);
        // Paused, (240, 217) asks to quit the quick fight and (30, 290) confirms; on the overwrite
        // prompt, (450, 290) is No.
        game.tap(240, 217);
        assertEquals(BoxingCanvas.MENU_STATE_EXIT_QUICKPLAY, game.menu());
        game.run(400);
        game.tap(30, 290);
        game.firstMenu();
        game.tap(400, 270);
        assertEquals(BoxingCanvas.MENU_OVERWRITE_CAREER, game.menu());
        game.run(400);
        game.tap(450, 290);
        assertEquals(BoxingCanvas.MENU_STATE_MENU_FIRST, game.menu());
    }

    @Test
    public void aKeyPressedAndReleasedBetweenTwoFramesStillActs() {
        game.quickFight();
        // Both events arrive before any frame. The next frame must still start the punch and leave
        // no key marked as held.
        game.canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        game.canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        game.frame();
        assertEquals(Boxer.BOXER_STATE_THROWING_PUNCH, Game.player().getState());
        assertEquals(0, BoxingCanvas.mKeysPressedDown);
    }

    @Test
    public void slidingOffAPadZoneReleasesItsKey() {
        game.quickFight();
        Boxer player = Game.player();
        // Holding (159, 123) makes the boxer advance. Moving the same pointer to (300, 250), off
        // that zone, must stop him within 4 position units even though no ACTION_UP has been sent
        // yet.
        game.touch(MotionEvent.ACTION_DOWN, 159, 123);
        game.run(300);
        assertEquals(Boxer.BOXER_STATE_ADVANCING, player.getState());
        int pos = player.getPos();
        game.touch(MotionEvent.ACTION_MOVE, 300, 250);
        game.run(300);
        assertEquals(Boxer.BOXER_STATE_IDLE, player.getState());
        assertEquals(pos, player.getPos(), 4);
        game.touch(MotionEvent.ACTION_UP, 300, 250);
    }

    @Test
    public void menuRowsAndSoftKeysActWhenTheFingerLifts() {
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        // Pressing the row at y 118 changes nothing until the lift, which opens the options; the
        // soft key at (450, 290) then goes back, also only on lift.
        game.touch(MotionEvent.ACTION_DOWN, 240, 118);
        game.run(300);
        assertEquals(BoxingCanvas.MENU_STATE_MENU, game.menu());
        game.touch(MotionEvent.ACTION_UP, 240, 118);
        game.frame();
        assertEquals(BoxingCanvas.MENU_STATE_OPTIONS, game.menu());
        game.touch(MotionEvent.ACTION_DOWN, 450, 290);
        game.run(300);
        assertEquals(BoxingCanvas.MENU_STATE_OPTIONS, game.menu());
        game.touch(MotionEvent.ACTION_UP, 450, 290);
        game.frame();
        assertEquals(BoxingCanvas.MENU_STATE_MENU, game.menu());
    }
}
