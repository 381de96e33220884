/*
 * Fight tests for Boxer on a 480 x 320 landscape screen, each driving a quick fight through Game
 * with the random seed fixed at 1 and every opponent's AI table zeroed. They check that a punch
 * with its forward step zeroed still steps back, that the health cap stops at its limit, the
 * stamina and damage of a blocked and a landed jab, and how long a knocked-down boxer stays down.
 * stop() restores the static tables the tests change.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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
public class BoxerTest {
    private Game game;

    @Before
    public void start() {
        game = new Game();
        Game.seed(1);
        // a punching bag: the opponents' AI never acts
        Game.passiveOpponents();
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void dirtyHighStepsBackAtItsBackSpeed() {
        // no forward step: only the step back moves the boxer
        ResourceManager.punchData[13][7] = 0;
        game.quickFight();
        Boxer player = Game.player();
        int before = player.getPos();
        // The tap must start punch 13, the one whose data was changed, before the boxer is
        // followed back to idle; a fall of more than 10 in position is the step back.
        game.tap(450, 45);
        assertEquals(13, player.getCurrentPunch());
        assertTrue(game.until(() -> player.getState() == Boxer.BOXER_STATE_IDLE, 3000));
        assertTrue(before - player.getPos() > 10);
    }

    @Test
    public void healthMaximumStopsAtAThirdOfTheTotal() {
        game.quickFight();
        Boxer opponent = Game.opponent();
        int limit = (Integer) Game.get(opponent, "mFixHealthMaxLimit");
        // The cap is set straight to its limit, then a landed punch lets the boxer update it.
        // getHealthMax must be the limit's 16.16 integer part; for example, 0x00210000 >> 16 is
        // 33.
        Game.set(opponent, "mFixHealthMax", limit);
        game.frame();
        int health = opponent.getHealth();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.until(() -> opponent.getHealth() < health, 2000));
        assertEquals(limit >> 16, opponent.getHealthMax());
    }

    @Test
    public void landedAndBlockedPunchesCostStaminaAndOnlyLandedOnesHurt() {
        game.quickFight();
        Boxer player = Game.player();
        Boxer opponent = Game.opponent();
        // guard high: the high jab meets his high guard
        int[] cost = throwJab(player, opponent);
        assertEquals(0, cost[1]);
        assertTrue("blocked: " + cost[0], cost[0] >= 55 && cost[0] <= 60);
        game.run(2000);
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        cost = throwJab(player, opponent);
        assertTrue("landed: " + cost[0], cost[0] >= 35 && cost[0] <= 40);
        // half the damage, plus half scaled by the attacker's stamina
        assertTrue("damage: " + cost[1], cost[1] >= 24 && cost[1] <= 25);
    }

    /** Jabs and returns the stamina it cost the player and the damage it did, on the frame it met. */
    private int[] throwJab(Boxer player, Boxer opponent) {
        int damage = opponent.getDamageForFight();
        // Down and up reach the view before any frame runs, as in a fast tap.
        game.canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        game.canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        int stamina = player.getStamina();
        // Watches up to 40 frames for a stamina drop of more than 20 in one frame, or for any
        // change in the opponent's damage. The reading just before that frame becomes the
        // baseline, so any recovery earlier in the punch is not counted. If neither happens, the
        // baseline stays the reading taken after the release.
        for (int frame = 0; frame < 40; frame++) {
            int before = player.getStamina();
            game.frame();
            if (before - player.getStamina() > 20 || opponent.getDamageForFight() != damage) {
                stamina = before;
                break;
            }
        }
        // Damage is kept as 16.16 fixed point, so only its integer part is returned.
        return new int[] {stamina - player.getStamina(), (opponent.getDamageForFight() - damage) >> 16};
    }

    @Test
    public void aKnockedDownBoxerRisesAfterHisResistanceShareOfTheCount() {
        // This health value is lowered before quickFight builds the fight, so that at most a dozen
        // jabs can floor the opponent.
        ResourceManager.boxerStats[1][ResourceManager.BOXER_STATS_HEALTH] = 30;
        game.quickFight();
        Boxer opponent = Game.opponent();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        for (int jab = 0; jab < 12 && !opponent.isKnockedDown(); jab++) {
            game.key(KeyEvent.KEYCODE_DPAD_CENTER);
            game.run(300);
        }
        assertTrue(game.until(opponent::isTryingToGetUp, 5000));
        // one knockdown: 0.4 of the 10.2 s that would keep him down
        assertEquals(26214, opponent.getKOResistance(), 1);
        long down = android.os.SystemClock.uptimeMillis();
        assertTrue(game.until(() -> !opponent.isTryingToGetUp(), 6000));
        long up = android.os.SystemClock.uptimeMillis() - down;
        // 0.4 x 10.2 s gives 4080 ms, with two 30 ms frames of slack because the clock only moves
        // a frame at a time.
        assertTrue("rose after " + up, up >= 4080 && up <= 4080 + 2 * Game.FRAME_MS);
    }
}
