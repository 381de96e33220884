/*
 * Drives the whole game through the Game harness, in a 480x320 landscape configuration with the
 * ScreenStandIn shadow, and checks the splash screen, the menus, options, help, about, exit and
 * the portrait notice. Time moves only through frame, run and until, and input comes through tap
 * and key, with the taps aimed at the y of each menu row. Results are read from the canvas menu
 * state, from pixels of the last posted frame and from the files and static flags the game saves.
 * Each test builds its own Game and stops it afterwards, and the options test builds a second one
 * to see what is read back at start.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start-up, the menus, options, help and about, exit and the portrait notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ScreenStandIn.class)
public class MenusTest {
    private Game game;

    @Before
    public void start() {
        // A fresh Game for each test; stop in the @After ends it before the next test builds
        // another.
        game = new Game();
    }

    @After
    public void stop() {
        game.stop();
    }

    private int px(int x, int y) {
        // Reads from the last frame ScreenStandIn posted, so a frame must have been drawn before
        // any read.
        return game.screen.posted.getPixel(x, y);
    }

    @Test
    public void startsWithTheSplashAndItsSoundThenTheFirstMenu() {
        // Two frames show the splash, state 46: a white corner, a non-white centre and sound 0
        // playing.
        game.frame();
        game.frame();
        assertEquals(46, game.scene().getState());
        assertEquals(0xFFFFFFFF, px(5, 5));
        assertNotEquals(0xFFFFFFFF, px(240, 160));
        assertTrue(game.playing(0));
        game.firstMenu();
        assertEquals(1, game.scene().getState());
        // two rows, Fight and New career, on the menu background
        int background = px(10, 10);
        assertNotEquals(background, px(470, 180));
        assertNotEquals(background, px(470, 240));
        // Along the right edge, only the row heights 180 and 240 differ from the background, and y
        // 120 above them does not.
        assertEquals(background, px(470, 120));
    }

    @Test
    public void mainMenuOpensOptionsHelpAboutAndExitAndBackReturns() {
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals(BoxingCanvas.MENU_STATE_MENU, game.menu());
        // Each pair is the y to tap and the menu state it must open, 40 px apart from top to
        // bottom.
        int[][] rows = {{118, BoxingCanvas.MENU_STATE_OPTIONS}, {158, BoxingCanvas.MENU_STATE_HELP},
            {198, BoxingCanvas.MENU_STATE_ABOUT}, {238, BoxingCanvas.MENU_STATE_EXITAREYOUSURE}};
        for (int[] row : rows) {
            game.run(400);
            game.tap(240, row[0]);
            assertEquals(row[1], game.menu());
            // BACK from each page returns to MENU_STATE_MENU, so the next row can be tapped.
            game.key(KeyEvent.KEYCODE_BACK);
            assertEquals(BoxingCanvas.MENU_STATE_MENU, game.menu());
        }
        // A second MENU closes the menu again, back to MENU_STATE_MENU_FIRST.
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals(BoxingCanvas.MENU_STATE_MENU_FIRST, game.menu());
    }

    @Test
    public void optionsToggleAreSavedAndReadAtTheNextStart() {
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        game.tap(240, 118);
        game.run(400);
        // Row 157 turns sound off; row 197 turns vibration off and then on again.
        game.tap(240, 157);
        assertFalse(BoxingCanvas.mSoundOn);
        game.run(400);
        game.tap(240, 197);
        assertFalse(BoxingCanvas.mVibrateOn);
        game.run(400);
        game.tap(240, 197);
        assertTrue(BoxingCanvas.mVibrateOn);
        game.run(200);
        // Turning vibration back on runs the vibrator for 300 ms, read through Robolectric's
        // shadow.
        assertEquals(300, shadowOf(game.activity.vibrator).getMilliseconds());
        assertTrue(game.activity.getFileStreamPath("gamesett1").exists());
        game.stop();

        // Both statics are set opposite to the saved values, so the asserts after the new Game
        // show that it read gamesett1 at start.
        BoxingCanvas.mSoundOn = true;
        BoxingCanvas.mVibrateOn = false;
        game = new Game();
        assertFalse(BoxingCanvas.mSoundOn);
        assertTrue(BoxingCanvas.mVibrateOn);
    }

    @Test
    public void helpPagesScrollAndAboutShowsTheVersion() {
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        game.tap(240, 158);
        game.run(400);
        // Row 97 in help opens the controls page with mScroll at 0; holding down DPAD_DOWN for 500
        // ms raises it.
        game.tap(240, 97);
        assertEquals(BoxingCanvas.MENU_STATE_HELP_CONTROLS, game.menu());
        assertEquals(0, Game.get(game.canvas, "mScroll"));
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.run(500);
        assertTrue((Integer) Game.get(game.canvas, "mScroll") > 0);
        // The first BACK leaves controls for help and the second leaves help for the main menu,
        // where row 198 is About.
        game.key(KeyEvent.KEYCODE_BACK);
        game.key(KeyEvent.KEYCODE_BACK);
        game.run(400);
        game.tap(240, 198);
        assertEquals(BoxingCanvas.MENU_STATE_ABOUT, game.menu());
        game.run(100);

        String version = game.activity.getString(R.string.version);
        // The version must be digits joined by dots.
        assertTrue(version.matches("[0-9]+(\\.[0-9]+)*"));
        Bitmap expected = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        // Reference text: "v" and the version drawn with the game's own normal font, right-aligned
        // at x 479, onto a blank bitmap.
        game.canvas.getNormalFont().drawString(new Graphics(new Canvas(expected)), "v" + version, 479, 1,
                Graphics.TOP | Graphics.RIGHT);
        int ink = 0;
        // In the top-right strip of 100x9 pixels, each pixel where the reference ink is at least
        // half opaque must have a blue channel of at least 0x80 on screen; more than 10 such
        // pixels shows the reference drew something.
        for (int x = 380; x < 480; x++) {
            for (int y = 0; y < 9; y++) {
                if ((expected.getPixel(x, y) >>> 24) >= 0x80) {
                    ink++;
                    assertTrue((px(x, y) & 0xFF) >= 0x80);
                }
            }
        }
        assertTrue(ink > 10);
    }

    @Test
    public void exitAsksThenSavesAndFinishes() {
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        // The exit row first asks for confirmation, and the activity keeps running.
        game.tap(240, 238);
        assertEquals(BoxingCanvas.MENU_STATE_EXITAREYOUSURE, game.menu());
        assertFalse(game.activity.isFinishing());
        game.run(400);
        // The bottom-left button confirms: the activity finishes and gamedata1 has been written.
        game.tap(30, 290);
        assertTrue(game.activity.isFinishing());
        assertTrue(game.activity.getFileStreamPath("gamedata1").exists());
    }

    @Test
    public void portraitSurfaceShowsTheNoticeAndLandscapeReturns() {
        game.firstMenu();
        // A 320x480 surface, which is portrait: the menu row pixel turns black, and more than 100
        // white pixels in the centre show the notice.
        game.screen.callback.surfaceChanged(game.screen, 0, 320, 480);
        game.run(100);
        assertEquals(0xFF000000, px(470, 180));
        int white = 0;
        for (int x = 100; x < 380; x++) {
            for (int y = 100; y < 220; y++) {
                white += px(x, y) == 0xFFFFFFFF ? 1 : 0;
            }
        }
        assertTrue(white > 100);
        // Back to 480x320, the menu is drawn again: the row pixel is neither black nor the
        // background.
        game.screen.callback.surfaceChanged(game.screen, 0, 480, 320);
        game.run(100);
        assertNotEquals(0xFF000000, px(470, 180));
        assertNotEquals(px(10, 10), px(470, 180));
    }
}
