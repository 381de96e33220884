package com.ea.fightnight4;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game and plays a script at it:
 * mvn -q test -Dtest=Play -Dplay.script=FILE
 * One command a line: tap X Y, key NAME (an Android key code name such as DPAD_CENTER or MENU),
 * wait MS, shot NAME (the last frame, to target/screens/NAME.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = ScreenStandIn.class)
public class Play {
    @Test
    public void play() throws Exception {
        String script = System.getProperty("play.script");
        if (script == null) {
            throw new IllegalArgumentException("give the script with -Dplay.script=FILE");
        }
        Game game = new Game();
        for (String line : Files.readAllLines(Paths.get(script))) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (w[0]) {
                case "tap":
                    game.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    break;
                case "key":
                    game.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
                    break;
                case "wait":
                    game.run(Long.parseLong(w[1]));
                    break;
                case "shot":
                    game.shot(w[1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        }
        game.stop();
    }
}
