/*
 * Plays quick fights and the tutorial end to end through Game: the set-up menus, punches, the end
 * of a round, the judges' decision, knockdowns and the player's knockdown mini-game, the rematch
 * prompt and the pause menu. Tests shorten fights by writing SceneFight statics such as the round
 * number, the rounds won and the round time, and by editing the ResourceManager stat tables before
 * a fight begins. They then wait for a fight state with until and a time limit, and read private
 * menu and fight fields by name with Game.get. Each test builds its own Game and calls
 * Game.seed(3) right after it.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The quick fight: set-up, the fight itself, the rematch prompt, the pause menu; and the tutorial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ScreenStandIn.class)
public class QuickFightTest {
    private Game game;

    @Before
    public void start() {
        game = new Game();
        Game.seed(3);
    }

    @After
    public void stop() {
        game.stop();
    }

    /** Steps until the fight reaches the state, or fails. */
    private void fightState(int state, long ms) {
        // until gives false on timeout, and the message names the state that was awaited.
        assertTrue("fight state " + state, game.until(() -> game.scene().getState() == state, ms));
    }

    /** Skips to the last round with the others won, as the game's cheat does, and ends it on the clock. */
    private void lastRoundEnds() {
        // Rounds are numbered from 0, so this is the last round. The player is credited with every
        // earlier round, added to any rounds already won, and a round time of 1 runs out at once.
        // For example, with 3 rounds: round 2, two more rounds won.
        SceneFight.mRoundNumber = (byte) (SceneFight.NUM_ROUNDS - 1);
        SceneFight.mRoundsPlayerWon += SceneFight.NUM_ROUNDS - 1;
        SceneFight.mRoundTime = 1;
        fightState(SceneFight.FIGHT_STATE_FIGHTOVER, 5000);
    }

    @Test
    public void setUpPicksTheBoxersAndTheArena() throws Exception {
        game.firstMenu();
        // The Fight row opens state 7, boxer select; the starting choices are read before the taps
        // change them.
        game.tap(400, 180);
        SceneMenu menu = (SceneMenu) game.scene();
        assertEquals(7, menu.getState());
        int player = (Integer) Game.get(menu, "mCurrentPlayerBoxerSelected");
        int opponent = (Integer) Game.get(menu, "mCurrentOpponentBoxerSelected");
        game.run(400);
        // The two taps each step one selection: the expected ids below are the player one back and
        // the opponent one on.
        game.tap(330, 100);
        game.run(400);
        game.tap(140, 100);
        int last = (Byte) Game.get(menu, "MAX_QUICKFIGHTBOXERS");
        // Wraps between 0 and the last id: a player at 0 becomes last, and an opponent at last
        // becomes 0.
        player = player == 0 ? last : player - 1;
        opponent = opponent == last ? 0 : opponent + 1;
        game.run(400);
        // The bottom-left button accepts, leading to arena select, state 9, where the centre tap
        // picks arena 4.
        game.tap(30, 290);
        assertEquals(9, menu.getState());
        game.run(400);
        game.tap(240, 160);
        int arena = (Integer) Game.get(menu, "mCurrentArenaSelected");
        assertEquals(4, arena);
        game.run(400);
        game.tap(30, 290);
        assertEquals(10, menu.getState());
        // After the last accept (state 10), the fight can take up to 20 s to reach its state 2.
        assertTrue(game.until(() -> game.scene() instanceof SceneFight && game.scene().getState() == 2, 20000));
        game.run(100);
        assertEquals(player, game.canvas.mPlayerID);
        assertEquals(opponent, game.canvas.mOpponentID);
        assertEquals(arena, game.canvas.mArena);
        // The arena's backdrop is found by its offset from the archway image id; its pixel
        // (300,10) must show at (300,40) on screen, 30 px lower.
        Bitmap backdrop = BitmapFactory.decodeStream(BoxingMIDlet.getResourceAsStream(
                ResourceManager.ID_TO_FILENAME(ResourceManager.IDI_ARENA_BG_ARCHWAY_PNG + arena)));
        Game.assertColour(backdrop.getPixel(300, 10), game.screen.posted.getPixel(300, 40));
    }

    @Test
    public void punchesLandAndCostHealthAndStaminaAndTheOpponentFightsBack() {
        game.quickFight();
        Boxer player = Game.player();
        Boxer opponent = Game.opponent();
        int health = opponent.getHealth();
        int stamina = player.getStamina();
        // Down and then centre throw a low punch: within 1.5 s the opponent's health falls, the
        // player's stamina is already lower, and within 10 s the opponent throws a punch of his
        // own.
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.until(() -> opponent.getHealth() < health, 1500));
        assertTrue(player.getStamina() < stamina);
        assertTrue(game.until(() -> opponent.getState() == Boxer.BOXER_STATE_THROWING_PUNCH, 10000));
    }

    @Test
    public void roundsEndOnTheClockWithTheBellAndTheJudgesDecideWithAStatsTable() {
        Game.passiveOpponents();
        game.quickFight();
        // past the bell that opened the round
        game.run(1000);
        // With one unit left, the round ends: within 500 ms the fight steps back and sound 1, the
        // bell, plays, and the next round starts as round 1.
        SceneFight.mRoundTime = 1;
        fightState(SceneFight.FIGHT_STATE_ENDROUNDSTEPBACK, 500);
        assertTrue(Game.playing(1));
        fightState(SceneFight.FIGHT_STATE_FIGHT, 8000);
        assertEquals(1, SceneFight.mRoundNumber);
        int decisions = game.canvas.mWonByDecision;
        lastRoundEnds();
        // a quick fight stays out of the career record
        assertEquals(decisions, game.canvas.mWonByDecision);
        // Rounds won on the clock decide the fight for the player.
        assertEquals(Boxer.BOXER_STATE_VICTORY, Game.player().getState());
        game.run(1000);
        // Centre moves from the fight-over screen to the results, whose table shows the checked
        // colour at (62,2).
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        fightState(SceneFight.FIGHT_STATE_FIGHTRESULTS, 500);
        game.run(100);
        Game.assertColour(0xFFC8AA28, game.screen.posted.getPixel(62, 2));
    }

    @Test
    public void judgesGiveTiedRoundsToThePlayerAndTheFightForHalfTheRounds() {
        Game.passiveOpponents();
        game.quickFight();
        // no punch in the last round: a tie; with it, half the rounds won
        SceneFight.mRoundsPlayerWon = (byte) ((SceneFight.NUM_ROUNDS >> 1) - 1);
        SceneFight.mRoundNumber = (byte) (SceneFight.NUM_ROUNDS - 1);
        SceneFight.mRoundTime = 1;
        fightState(SceneFight.FIGHT_STATE_FIGHTOVER, 5000);
        // For example, with 4 rounds the count starts at 1, the tied last round makes it 2, and 2
        // of 4 is enough for VICTORY.
        assertEquals(SceneFight.NUM_ROUNDS >> 1, SceneFight.mRoundsPlayerWon);
        assertEquals(Boxer.BOXER_STATE_VICTORY, Game.player().getState());
        assertEquals(Boxer.BOXER_STATE_LOSER, Game.opponent().getState());
    }

    @Test
    public void knockdownsAreCountedAndTheThirdInARoundIsAKnockout() {
        Game.passiveOpponents();
        int id = 1;
        // Opponent 1's health stat is cut to 30 before the fight so that jabs empty it quickly;
        // the assert below confirms that the quick fight used opponent 1.
        ResourceManager.boxerStats[id][ResourceManager.BOXER_STATS_HEALTH] = 30;
        game.quickFight();
        assertEquals(id, game.canvas.mOpponentID);
        Boxer opponent = Game.opponent();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        for (int knockdown = 1; knockdown <= 3; knockdown++) {
            // low jabs: he is dazed at no health, and the third of a combination knocks him down
            for (int jab = 0; jab < 12 && !opponent.isKnockedDown(); jab++) {
                // Up to 12 jabs 300 ms apart, stopping as soon as he is down.
                game.key(KeyEvent.KEYCODE_DPAD_CENTER);
                game.run(300);
            }
            assertTrue(opponent.isKnockedDown());
            // The count of knockdowns in this round goes 1, 2, 3.
            assertEquals(knockdown, opponent.getKnockedDownInRoundCount());
            fightState(SceneFight.FIGHT_STATE_KNOCKDOWNMINIGAME, 5000);
            // After the first two knockdowns the mini-game hands back to FIGHT; the third ends the
            // fight as a knockout, recorded in mQFstatWonByKO.
            if (knockdown < 3) {
                fightState(SceneFight.FIGHT_STATE_FIGHT, 12000);
            }
        }
        fightState(SceneFight.FIGHT_STATE_FIGHTOVER, 12000);
        assertTrue((Boolean) Game.get(game.scene(), "mQFstatWonByKO"));
    }

    @Test
    public void aKnockedDownPlayerGetsUpThroughTheMiniGame() {
        // The player's health is cut to 30 and every AI stat is set to 100, so the opponent knocks
        // the player down within 30 s.
        ResourceManager.boxerStats[game.canvas.mPlayerID][ResourceManager.BOXER_STATS_HEALTH] = 30;
        for (int[] ai : ResourceManager.boxerAIStats) {
            Arrays.fill(ai, 100);
        }
        SceneFight fight = game.quickFight();
        Boxer player = Game.player();
        fightState(SceneFight.FIGHT_STATE_KNOCKDOWNMINIGAME, 30000);
        assertTrue(player.isKnockedDown());
        // steer the cursor into the target with the direction keys
        int[] held = new int[2];
        // Up to 1000 frames of steering; each axis stops pressing once the cursor is within 2<<16
        // of the centre.
        for (int frame = 0; frame < 1000 && fight.getState() == SceneFight.FIGHT_STATE_KNOCKDOWNMINIGAME; frame++) {
            int dx = (Integer) Game.get(fight, "mFixKOMiniGameCenterX") - (Integer) Game.get(fight, "mFixKOCursorX");
            int dy = (Integer) Game.get(fight, "mFixKOMiniGameCenterY") - (Integer) Game.get(fight, "mFixKOCursorY");
            hold(held, 0, Math.abs(dx) < 2 << 16 ? 0 : dx > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
            hold(held, 1, Math.abs(dy) < 2 << 16 ? 0 : dy > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
            game.frame();
            // While the player steers, the round clock must not run out and the fight must not
            // end.
            assertTrue(SceneFight.mRoundTime >= 0 && fight.getState() != SceneFight.FIGHT_STATE_FIGHTOVER);
        }
        // Both keys are released before the mini-game result is checked: KNOCKDOWNOUT, then FIGHT
        // with the player back up.
        hold(held, 0, 0);
        hold(held, 1, 0);
        assertEquals(SceneFight.FIGHT_STATE_KNOCKDOWNOUT, fight.getState());
        fightState(SceneFight.FIGHT_STATE_FIGHT, 3000);
        assertFalse(player.isKnockedDown());
    }

    /**
     * held keeps one key code per axis, with 0 meaning none. When the wanted code changes, the old
     * key gets ACTION_UP and the new one ACTION_DOWN; if it has not changed, nothing is sent, so
     * the key stays down across frames.
     */
    private void hold(int[] held, int axis, int code) {
        if (held[axis] != code) {
            if (held[axis] != 0) {
                game.canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, held[axis]));
            }
            if (code != 0) {
                game.canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            }
            held[axis] = code;
        }
    }

    @Test
    public void rematchYesRestartsTheFightAndNoGoesBackToBoxerSelect() {
        Game.passiveOpponents();
        game.quickFight();
        // The first pass answers yes, the second no.
        for (boolean yes : new boolean[] {true, false}) {
            lastRoundEnds();
            game.run(1000);
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            fightState(SceneFight.FIGHT_STATE_FIGHTRESULTS, 500);
            game.run(500);
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            fightState(SceneFight.FIGHT_STATE_REMATCH, 500);
            game.run(500);
            // Yes is the bottom-left button and no is the bottom-right. Yes restarts at round 0
            // with an idle player; no leads back to boxer select, state 7.
            game.tap(yes ? 30 : 450, 290);
            if (yes) {
                fightState(SceneFight.FIGHT_STATE_FIGHT, 8000);
                assertEquals(0, SceneFight.mRoundNumber);
                assertEquals(Boxer.BOXER_STATE_IDLE, Game.player().getState());
            }
        }
        assertTrue(game.until(() -> game.scene() instanceof SceneMenu && game.scene().getState() == 7, 5000));
    }

    @Test
    public void pauseFreezesTheFightResumeContinuesAndMainMenuAsksFirst() {
        game.quickFight();
        // MENU pauses the fight, and the round clock holds still through a second of running.
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals(BoxingCanvas.MENU_STATE_PAUSED, game.menu());
        long clock = SceneFight.mRoundTime;
        game.run(1000);
        assertEquals(clock, SceneFight.mRoundTime);
        // Row 97 resumes, and the clock counts down again.
        game.tap(240, 97);
        game.run(500);
        assertTrue(SceneFight.mRoundTime < clock);

        // BACK pauses the fight too.
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(BoxingCanvas.MENU_STATE_PAUSED, game.menu());
        game.tap(240, 97);
        game.run(500);
        // Pausing and resuming the activity leaves the game on the pause menu rather than back in
        // the fight.
        game.controller.pause();
        game.run(200);
        game.controller.resume();
        game.run(200);
        assertEquals(BoxingCanvas.MENU_STATE_PAUSED, game.menu());

        game.run(400);
        // The main-menu row asks for confirmation first with EXIT_QUICKPLAY.
        game.tap(240, 217);
        assertEquals(BoxingCanvas.MENU_STATE_EXIT_QUICKPLAY, game.menu());
    }

    @Test
    public void tutorialFromHelpAdvancesOnTheRightPunch() {
        game.firstMenu();
        game.key(KeyEvent.KEYCODE_MENU);
        game.tap(240, 158);
        game.run(400);
        // Help row 257 opens the tutorial intro; the bottom-left button then starts the tutorial
        // fight.
        game.tap(240, 257);
        assertEquals(BoxingCanvas.MENU_STATE_HELP_TUTORIALINTRO, game.menu());
        game.run(400);
        game.tap(30, 290);
        assertTrue(game.until(() -> game.scene() instanceof SceneFight
                && game.scene().getState() == SceneFight.FIGHT_STATE_TUTORIAL, 20000));
        SceneFight fight = (SceneFight) game.scene();
        assertTrue(game.until(() -> fight.getTutorialState() == 1, 8000));
        // lesson 1 asks for a high jab: a low one does not count
        game.run(1500);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        game.run(3000);
        // After a low jab the lesson is still 1, and the opponent's LessonGetReady is at or below
        // 0.
        assertEquals(1, fight.getTutorialState());
        assertTrue(Game.opponent().LessonGetReady <= 0);
        game.key(KeyEvent.KEYCODE_DPAD_UP);
        // A high jab, up and then centre, moves the tutorial on to lesson 2 within 6 s.
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.until(() -> fight.getTutorialState() == 2, 6000));
    }
}
