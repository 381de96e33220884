/*
 * Checks that MixedFont moves its pen past a '{' by at least that character's reported width, by
 * drawing one and then two of them and comparing where the ink ends. The font is taken from the
 * BoxingCanvas held in the mCanvas field of a created BoxingMIDlet activity.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixedFontTest {
    /**
     * Draws s at (2,2) on a transparent 120x20 bitmap and returns the rightmost column holding any
     * pixel with non-zero alpha, or -1 if nothing was drawn.
     */
    private static int inkRight(MixedFont font, String s) {
        Bitmap b = Bitmap.createBitmap(120, 20, Bitmap.Config.ARGB_8888);
        font.drawString(new Graphics(new Canvas(b)), s, 2, 2, Graphics.TOP | Graphics.LEFT);
        int right = -1;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if ((b.getPixel(x, y) >>> 24) != 0) {
                    right = x;
                }
            }
        }
        return right;
    }

    @Test
    public void charsFromTheExtensionFontAdvanceByTheirWidth() {
        BoxingCanvas canvas = (BoxingCanvas) Game.get(
                Robolectric.buildActivity(BoxingMIDlet.class).create().get(), "mCanvas");
        MixedFont font = canvas.getNormalFont();
        int one = inkRight(font, "{");
        int two = inkRight(font, "{{");
        assertTrue(one > 0);
        // If "{" ends at column 8 and its width is 6, then "{{" must end at column 14 or beyond.
        assertTrue(two >= one + font.getCharWidth('{'));
    }
}
