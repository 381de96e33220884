package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        SceneFight.mRoundTime = 1;
        assertTrue(game.until(() -> game.scene().getState() == 6, 1000));
        assertTrue(game.until(() -> game.canvas.curtainsAreClosed(), 2200));
        assertEquals(6, game.scene().getState());
        assertEquals(0xFF000000, game.screen.posted.getPixel(240, 160));
    }

    @Test
    public void noOnTheOverwritePromptAfterLeavingAFightGoesToTheFirstMenu() {
        game.quickFight();
        game.canvas.mBoxerCreated = true;
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals(BoxingCanvas.MENU_STATE_PAUSED, game.menu());
        game.run(400);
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
}

