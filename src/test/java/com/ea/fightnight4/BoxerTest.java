package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.Arrays;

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
        for (int[] ai : ResourceManager.boxerAIStats) {
            Arrays.fill(ai, 0);
        }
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
        Game.set(opponent, "mFixHealthMax", limit);
        game.frame();
        int health = opponent.getHealth();
        game.key(KeyEvent.KEYCODE_DPAD_DOWN);
        game.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(game.until(() -> opponent.getHealth() < health, 2000));
        assertEquals(limit >> 16, opponent.getHealthMax());
    }
}
