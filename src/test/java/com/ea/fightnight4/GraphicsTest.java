/*
 * Checks that Graphics, drawn onto an Android Canvas over a 40x30 bitmap, follows J2ME pixel
 * rules, by reading single pixels back after each call. Every test starts from setUp: a white
 * bitmap and a Graphics whose colour is red. The tests cover clip replacement and its reset on a
 * new canvas, which pixels rectangles and lines cover, the opaque setColor against the
 * alpha-keeping setAndroidColor, and how images are anchored, left untinted and mirrored.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
    /**
     * Full-alpha ARGB values, in the form getPixel returns them.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;
    private Bitmap bitmap;
    private Graphics g;

    @Before
    public void setUp() {
        bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Untouched pixels read back as WHITE, which is how each test checks that something was
        // not drawn.
        bitmap.eraseColor(WHITE);
        g = new Graphics(new Canvas(bitmap));
        // The colour has no alpha byte, yet drawn pixels read back as RED with alpha 0xFF, so the
        // tests rely on setColor making the colour opaque.
        g.setColor(0xFF0000);
    }

    private int px(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    @Test
    public void clipReplacesTheLastOneAndIsReadBack() {
        g.setClip(0, 0, 10, 10);
        // The second clip replaces the first rather than intersecting with it: the getters report
        // the second, and the full-canvas fill reaches only x 20..29, y 0..9, so (5,5) inside the
        // first clip stays white.
        g.setClip(20, 0, 10, 10);
        assertEquals(20, g.getClipX());
        assertEquals(0, g.getClipY());
        assertEquals(10, g.getClipWidth());
        assertEquals(10, g.getClipHeight());
        g.fillRect(0, 0, 40, 30);
        assertEquals(RED, px(25, 5));
        assertEquals(WHITE, px(5, 5));
        assertEquals(WHITE, px(25, 15));

        Canvas next = new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // A new canvas resets the clip to the whole 40x30 surface.
        g.updateCanvas(next);
        assertEquals(40, g.getClipWidth());
        assertEquals(30, g.getClipHeight());
    }

    @Test
    public void rectanglesFollowJ2mePixelRules() {
        // Width and height count pixels: x 2..4 and y 2..3 are filled, so (5,3) and (4,4) stay
        // white.
        g.fillRect(2, 2, 3, 2);
        assertEquals(RED, px(4, 3));
        assertEquals(WHITE, px(5, 3));
        assertEquals(WHITE, px(4, 4));

        // A negative width or a zero height draws nothing.
        g.fillRect(20, 10, -5, 4);
        g.fillRect(20, 10, 4, 0);
        assertEquals(WHITE, px(17, 11));
        assertEquals(WHITE, px(20, 10));

        // The outline is one pixel wider and taller than the given size, covering x 10..14 and y
        // 10..13, so the corner (14,13) is drawn while the inside (12,11) and (15,13) and (14,14)
        // beyond it are not.
        g.drawRect(10, 10, 4, 3);
        assertEquals(RED, px(14, 13));
        assertEquals(RED, px(10, 10));
        assertEquals(RED, px(12, 13));
        assertEquals(WHITE, px(12, 11));
        assertEquals(WHITE, px(15, 13));
        assertEquals(WHITE, px(14, 14));

        // Both end points are drawn; (34,20), one past the end, is not.
        g.drawLine(30, 20, 33, 20);
        assertEquals(RED, px(30, 20));
        assertEquals(RED, px(33, 20));
        assertEquals(WHITE, px(34, 20));
        g.drawLine(30, 22, 33, 25);
        assertEquals(RED, px(33, 25));
        assertEquals(RED, px(31, 23));
    }

    @Test
    public void setColorIsOpaqueAndAndroidColorKeepsAlpha() {
        // The 0x80 alpha is kept, so blue blends about half over white: alpha and blue stay 0xFF
        // and red falls to near 0x7F, within 0x10.
        g.setAndroidColor(0x800000FF);
        g.fillRect(0, 0, 5, 5);
        int blend = px(2, 2);
        assertEquals(0xFF, blend >>> 24);
        assertEquals(0xFF, blend & 0xFF);
        assertEquals(0x7F, (blend >> 16) & 0xFF, 0x10);

        g.setColor(0x00FF00);
        g.fillRect(10, 0, 5, 5);
        assertEquals(0xFF00FF00, px(12, 2));

        g.setAndroidColor(0xFF0000FF);
        // (21,1) lies inside, while (29,9) lies past the edge from (30,0) to (20,10), where x + y
        // is 30.
        g.fillTriangle(20, 0, 30, 0, 20, 10);
        assertEquals(0xFF0000FF, px(21, 1));
        assertEquals(WHITE, px(29, 9));
    }

    @Test
    public void imagesAreAnchoredUntintedAndMirrored() {
        // Transparent 4x2 source with green at its top-left and blue at its bottom-right, so where
        // these two pixels land shows the anchor and the mirroring.
        Bitmap src = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(0);
        src.setPixel(0, 0, 0xFF00FF00);
        src.setPixel(3, 1, 0xFF0000FF);
        Image img = new Image(src);

        // A half-transparent white paint colour is set, but the images below still draw at full
        // colour, so the paint colour does not tint them.
        g.setAndroidColor(0x50FFFFFF);
        // The bottom-right corner goes to (10,10), so the image spans x 6..9 and y 8..9: green at
        // (6,8), blue at (9,9), and the transparent (7,8) stays white.
        g.drawImage(img, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
        assertEquals(0xFF00FF00, px(6, 8));
        assertEquals(0xFF0000FF, px(9, 9));
        assertEquals(WHITE, px(7, 8));

        // With centring, the top-left is at (20 - 4/2, 20 - 2/2) = (18,19).
        g.drawImage(img, 20, 20, Graphics.HCENTER | Graphics.VCENTER);
        assertEquals(0xFF00FF00, px(18, 19));

        // The mirror flips columns and the right edge is at x 30, so the image spans x 26..29:
        // green from column 0 moves to 29, and blue from column 3 of row 1 moves to (26,1).
        g.drawRegion(img, 0, 0, 4, 2, Image.TRANS_MIRROR, 30, 0, Graphics.TOP | Graphics.RIGHT);
        assertEquals(0xFF00FF00, px(29, 0));
        assertEquals(0xFF0000FF, px(26, 1));
        assertEquals(WHITE, px(26, 0));
    }
}
