/*
 * Plays career mode on a 480 x 320 landscape screen through Game's taps and keys, with the random
 * seed fixed at 5. One test shares the 135 creation points by AUTO and by dragging rows, confirms
 * the boxer, and answers the overwrite prompt. Another signs a contract, wins its fight by
 * decision with the last round forced, spends the ten training points, opens each career screen
 * and retires. The third sets career fields, exits through the menu so the game saves, and reads
 * every field back in a new game.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Career mode: a new boxer, a contract, its fight, training, the career screens, retiring, saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ScreenStandIn.class)
public class CareerTest {
    // the attribute rows of the create and training screens
    private static final int[] ROWS = {108, 138, 168, 198, 228};
    private Game game;

    @Before
    public void start() {
        game = new Game();
        Game.seed(5);
    }

    @After
    public void stop() {
        game.stop();
    }

    /**
     * The current scene's state, menu or fight; the constants it is compared with depend on which
     * kind of scene is current.
     */
    private int menuState() {
        return game.scene().getState();
    }

    private int points() {
        // Valid only while the current scene has this private field; otherwise Game.get throws
        // AssertionError.
        return (Integer) Game.get(game.scene(), "mCreatePlayerAvailablePoints");
    }

    private int[] chosen() {
        // Cloned, so a result kept by a test does not change when the scene later edits its array.
        return ((int[]) Game.get(game.scene(), "mCreatePlayerStats")).clone();
    }

    /** Drags across an attribute row by dx pixels. */
    private void drag(int row, int dx) {
        // Press, move and lift each get a frame, so the scene sees them apart; every drag starts
        // at x 300.
        game.touch(MotionEvent.ACTION_DOWN, 300, ROWS[row]);
        game.frame();
        game.touch(MotionEvent.ACTION_MOVE, 300 + dx, ROWS[row]);
        game.frame();
        game.touch(MotionEvent.ACTION_UP, 300 + dx, ROWS[row]);
        game.frame();
    }

    /** New career from the first menu, points shared out by AUTO, confirmed. */
    private void newBoxer() {
        // (400, 240) opens creation and (60, 215) is AUTO; the left soft key at (30, 290) then
        // confirms the attributes and the character in turn.
        game.firstMenu();
        game.tap(400, 240);
        assertEquals(SceneMenu.CAREER_STATE_CREATEATTRIB, menuState());
        game.run(400);
        game.tap(60, 215);
        game.run(400);
        game.tap(30, 290);
        game.run(400);
        game.tap(30, 290);
        assertEquals(SceneMenu.CAREER_STATE_CAREERCENTRAL, menuState());
        game.run(1000);
    }

    @Test
    public void newCareerSharesPointsByAutoAndDragAndAsksBeforeOverwriting() {
        game.firstMenu();
        game.tap(400, 240);
        assertEquals(SceneMenu.CAREER_STATE_CREATEATTRIB, menuState());
        // AUTO spends all 135 points. Rows do not move alike: dragging row 0 by -3 frees 3 points
        // but lowers it by 30 (270 to 240), while row 2 rises one per point (27 to 30).
        assertEquals(135, points());
        game.run(400);
        game.tap(60, 215);
        assertEquals(0, points());
        assertArrayEquals(new int[] {270, 270, 27, 27, 27}, chosen());
        drag(0, -3);
        assertEquals(3, points());
        drag(2, 3);
        assertEquals(0, points());
        int[] stats = chosen();
        assertArrayEquals(new int[] {240, 270, 30, 27, 27}, stats);
        game.run(400);
        game.tap(30, 290);
        assertEquals(SceneMenu.CAREER_STATE_CONFIRMCHARACTER, menuState());
        game.run(400);
        game.tap(30, 290);
        assertEquals(SceneMenu.CAREER_STATE_CAREERCENTRAL, menuState());
        assertTrue(game.canvas.mBoxerCreated);
        assertArrayEquals(stats, game.canvas.mCareerStats);
        assertEquals(game.canvas.getString(47), game.canvas.mCareerAttribName);

        // Back at the first menu with a boxer created, (460, 270) must ask before overwriting; Yes
        // at (30, 290) returns to creation with the created flag cleared.
        game.key(KeyEvent.KEYCODE_BACK);
        game.firstMenu();
        game.tap(460, 270);
        assertEquals(BoxingCanvas.MENU_OVERWRITE_CAREER, game.menu());
        game.run(400);
        game.tap(30, 290);
        assertTrue(game.until(() -> menuState() == SceneMenu.CAREER_STATE_CREATEATTRIB, 2000));
        assertFalse(game.canvas.mBoxerCreated);
    }

    @Test
    public void aSignedFightWonTrainsTheBoxerAndTheCareerScreensFollow() {
        // The opponents' AI is zeroed so that the forced win below is not disturbed.
        Game.passiveOpponents();
        newBoxer();
        int rank = game.canvas.mCareerRank;
        int money = game.canvas.mCareerMoney;
        // (300, 60) on career central opens contract signing; confirming gives a prize and a fight
        // rank lower than the boxer's own.
        game.tap(300, 60);
        assertEquals(SceneMenu.CAREER_STATE_SIGN_CONTRACT, menuState());
        game.run(400);
        game.tap(30, 290);
        assertEquals(SceneMenu.CAREER_STATE_CAREERCENTRAL, menuState());
        int prize = game.canvas.mFightPrizeMoney;
        assertTrue(prize > 0);
        assertTrue(game.canvas.mFightRank < rank);

        game.run(1000);
        game.tap(300, 60);
        // As in Game.quickFight, state 2 is taken as the running fight.
        assertTrue(game.until(() -> game.scene() instanceof SceneFight && menuState() == 2, 20000));
        // The fight is moved to its last round, with the player credited with every earlier round
        // and one unit of time left, so it ends on points. The win must count as a decision, pay
        // the prize and give the boxer the fight's rank.
        SceneFight.mRoundNumber = (byte) (SceneFight.NUM_ROUNDS - 1);
        SceneFight.mRoundsPlayerWon += SceneFight.NUM_ROUNDS - 1;
        SceneFight.mRoundTime = 1;
        assertTrue(game.until(() -> menuState() == SceneFight.FIGHT_STATE_FIGHTOVER, 5000));
        assertEquals(1, game.canvas.mCareerWins);
        assertEquals(1, game.canvas.mWonByDecision);
        assertEquals(money + prize, game.canvas.mCareerMoney);
        assertEquals(game.canvas.mFightRank, game.canvas.mCareerRank);
        game.run(1000);
        // Two centre presses, half a second apart, take the game on from the fight's end.
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.run(500);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);

        // training: ten points, and NEXT once they are spent
        assertTrue(game.until(() -> game.scene() instanceof SceneMenu
                && menuState() == SceneMenu.CAREER_STATE_STATSUPDATE, 10000));
        game.run(1000);
        // Row 2 rises one per point, so dragging all ten points onto it must add exactly 10.
        int strength = game.canvas.mCareerStats[2];
        assertEquals(10, points());
        drag(2, 10);
        assertEquals(0, points());
        game.run(400);
        game.tap(30, 290);
        assertEquals(SceneMenu.CAREER_STATE_CAREERCENTRAL, menuState());
        assertEquals(strength + 10, game.canvas.mCareerStats[2]);

        // Each pair is a career central row's y and the screen it opens; Back must return to
        // career central every time.
        int[][] screens = {{100, SceneMenu.CAREER_STATE_CAREERSTATS}, {140, SceneMenu.CAREER_STATE_BOXERSTATS},
            {220, SceneMenu.CAREER_STATE_RANKINGS}};
        for (int[] screen : screens) {
            game.run(1000);
            game.tap(300, screen[0]);
            assertEquals(screen[1], menuState());
            game.run(400);
            game.key(KeyEvent.KEYCODE_BACK);
            assertEquals(SceneMenu.CAREER_STATE_CAREERCENTRAL, menuState());
        }
        game.run(1000);
        // (300, 180) asks to retire; confirming leads to creation for a new boxer.
        game.tap(300, 180);
        assertEquals(SceneMenu.CAREER_STATE_CONFIRM_RETIRE, menuState());
        game.run(400);
        game.tap(30, 290);
        assertEquals(SceneMenu.CAREER_STATE_CREATEATTRIB, menuState());
    }

    @Test
    public void theCareerIsSavedAndReadBackFieldForField() throws Exception {
        newBoxer();
        BoxingCanvas c = game.canvas;
        // Fields are set directly, along with one punch stat and one fought flag, so that a field
        // that is not saved or not read back fails below.
        c.mCareerWins = 7;
        c.mCareerLosses = 2;
        c.mWonByKnockout = 3;
        c.mWonByDecision = 4;
        c.mCareerMoney = 12345;
        c.mCareerEarnings = 23456;
        c.mCareerDivision = 1;
        c.mCareerRank = 5;
        c.mArena = 3;
        c.mCareerAttribName = "SLUGGER";
        ((int[][]) Game.get(c, "mCareerPunchStats"))[4][1] = 99;
        ((boolean[]) Game.get(c, "mBoxersFought"))[6] = true;
        String[] fields = {"mCareerPunchStats", "mCareerWins", "mCareerLosses", "mWonByKnockout", "mWonByTKO",
            "mWonByDecision", "mCareerMoney", "mCareerStats", "mCareerEarnings", "mCareerDivision", "mCareerRank",
            "mArena", "mOpponentBoxer", "mBoxerSkinID", "mBoxerSkinColour", "mBoxerGlovesColour",
            "mBoxerShortsColour", "mBoxerBootsColour", "mCareerTrainingDone", "mCareerSignContractDone",
            "mBoxerCreated", "mWonLastMatch", "mCustomSkinColour", "mCustomGlovesColour", "mCustomShortsColour",
            "mCareerAttribName", "mBoxersFought"};
        // Array fields are kept by reference, not copied.
        Object[] saved = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            saved[i] = Game.get(c, fields[i]);
        }
        // Exit, Yes: the career is saved as the game ends
        game.key(KeyEvent.KEYCODE_BACK);
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        // (240, 238) on the menu is Exit and (30, 290) answers Yes; the activity must then be
        // finishing.
        game.tap(240, 238);
        game.run(400);
        game.tap(30, 290);
        assertTrue(game.activity.isFinishing());
        // The first game is stopped, restoring its tables, before a new Game is built from
        // scratch.
        game.stop();

        game = new Game();
        for (int i = 0; i < fields.length; i++) {
            // Each value is wrapped in a one-element array so Arrays.deepEquals can compare ints,
            // strings and nested arrays the same way.
            assertTrue(fields[i], Arrays.deepEquals(new Object[] {saved[i]},
                    new Object[] {Game.get(game.canvas, fields[i])}));
        }
    }
}
