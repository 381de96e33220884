/*
 * Loads the game's assets through its own loaders under Robolectric's native graphics and checks
 * their shape. The first test covers every string, every font glyph, every animation in both image
 * banks under each colour map, and each head block copied over the first. The second feeds the
 * animation data through a stream that returns short reads, requires the same parsed tables as a
 * whole read, and checks that a sub-image shared by two animations survives freeing one of them.
 * The third checks that loading an image with {3, 0, 0, 0} instead of all zeros moves no channel
 * by more than 2. Private fields are reached through Game.get or reflection.
 */
package com.ea.fightnight4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Loads every animation in both image banks under each boxer's colours, every head block the fight
 * copies, and the fonts and strings that initMan loads, through the game's own loaders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsTest {
    /**
     * One entry per colour map a boxer can be drawn with, read from SceneFight's static tables
     * when this class loads, plus a final null so every animation is also loaded with no map at
     * all.
     */
    private static final int[][] MAPS = {
        SceneFight.TRANSFORM_GATTI, SceneFight.TRANSFORM_DELAHOYA, SceneFight.TRANSFORM_HOPKINS,
        SceneFight.TRANSFORM_WRIGHT, SceneFight.TRANSFORM_HATTON, SceneFight.TRANSFORM_JONES,
        SceneFight.TRANSFORM_PACQUIAO, SceneFight.TRANSFORM_TONEY, SceneFight.TRANSFORM_WARD,
        SceneFight.TRANSFORM_BARRERA, SceneFight.TRANSFORM_CARTER, SceneFight.TRANSFORM_HIGGINS,
        SceneFight.TRANSFORM_COLEMAN, SceneFight.TRANSFORM_SAITO, SceneFight.TRANSFORM_BURTON,
        SceneFight.TRANSFORM_NORRIS, SceneFight.TRANSFORM_SALAZAR, SceneFight.TRANSFORM_SIMMONS,
        SceneFight.TRANSFORM_FOWLER, SceneFight.TRANSFORM_FLEMING, SceneFight.mTransformCustom,
        SceneFight.mTransformTuteP1, SceneFight.mTransformTuteP2, null,
    };
    /**
     * Image resource ids checked as head blocks; each must span at least as many consecutive
     * sub-images as resource 1069, whose entries they are copied over, and 1069 itself is in the
     * list.
     */
    private static final int[] HEADS = {1069, 1070, 1054, 1034, 1036, 1038, 1040, 1042, 1044, 1046,
        1048, 1051, 1052, 1019, 1020, 1021, 1022, 1023};

    @Test
    public void everyAnimFontAndStringLoads() throws Exception {
        // Only create() is run on the activity; that is enough to build the canvas, read here from
        // its private field, and the static resource manager used further down.
        BoxingCanvas canvas = (BoxingCanvas) Game.get(
                Robolectric.buildActivity(BoxingMIDlet.class).create().get(), "mCanvas");

        // String ids 0 to 291 must each give text of at least one character.
        for (int id = 0; id < 292; id++) {
            assertTrue("string " + id, canvas.getString(id).length() > 0);
        }
        // The four public fonts plus the one held in the default font's private mExtension field.
        MixedFont[] fonts = {canvas.fontSmall, canvas.fontGunplay, canvas.fontBig, canvas.fontBigYellow,
            (MixedFont) Game.get(canvas.font, "mExtension")};
        for (MixedFont font : fonts) {
            assertNotNull(font);
            Image[] glyphs = (Image[]) Game.get(font, "charImages");
            for (char c = ' '; c < '~'; c++) {
                // The slot is the character's offset from the font's first character; with
                // mFirstChar ' ', 'A' (65) goes to slot 65 - 32 = 33.
                int index = c - (Character) Game.get(font, "mFirstChar");
                // A checked slot must hold an image exactly one character wide and one line high;
                // slots at or past the array's last element are not checked.
                if (index < glyphs.length - 1) {
                    assertNotNull("glyph " + c, glyphs[index]);
                    assertEquals("glyph " + c, font.getCharWidth(c), glyphs[index].getWidth());
                    assertEquals("glyph " + c, font.getLineHeight(), glyphs[index].getHeight());
                }
            }
        }

        ResourceManager rm = BoxingCanvas.mResourceManager;
        AnimationManager am = new AnimationManager();
        // Both tables are parsed once here; only the MKS table is read again later, because
        // copyMKSEntries rewrites it.
        am.loadMKSFile(rm.loadBinaryFile(1102));
        am.loadMKYFile(rm.loadBinaryFile(1103));
        // Resource 1069's block is the target every head block is copied onto, and its length sets
        // how many entries each copy moves.
        int head = am.getIndexOfFirstSubImageForImageResourceID(1069);
        int headCount = am.getNumberOfSubImagesForImageResourceID(1069);
        assertTrue(headCount > 0);
        for (int[] map : MAPS) {
            for (boolean bank2 : new boolean[] {false, true}) {
                // All animations are freed before each bank pass, so the loads below start from
                // empty banks.
                am.freeAllAnims();
                am.setUseImageBank2(bank2);
                for (int id = 0; id < 155; id++) {
                    // the fight loads the boxer parts with these colours, the menus the portraits
                    boolean mapped = id == 0 || (id >= 13 && id <= 17) || (id >= 81 && id <= 84) || id == 131
                            || id == 132 || id >= 146 && id <= 148 || id >= 23 && id <= 28 || id >= 32 && id <= 50 && id % 2 == 0;
                    am.setTransformMap(mapped ? map : null);
                    // An animation must report frames before it is loaded, and loadAnim must
                    // return true.
                    assertTrue("anim " + id, am.animGetNumFrames(id) > 0);
                    assertTrue("anim " + id, am.loadAnim(rm, id));
                    checkFrames(am, id, bank2);
                }
                // Each head block must consist of headCount sub-images of that resource; it is
                // then copied over 1069's entries and animation 0 is loaded and checked under the
                // full colour map.
                for (int resource : HEADS) {
                    int from = am.getIndexOfFirstSubImageForImageResourceID(resource);
                    for (int i = 0; i < headCount; i++) {
                        assertEquals("head block of " + resource,
                                ResourceManager.IMAGE_RES_IDS[am.subImageGetID(from + i)], resource);
                    }
                    am.freeAllAnims();
                    am.copyMKSEntries(head, from, headCount);
                    am.setTransformMap(map);
                    am.loadAnim(rm, 0);
                    checkFrames(am, 0, bank2);
                }
                // copyMKSEntries has changed the sub-image table, so it is read again from the
                // file before the next bank or map.
                am.loadMKSFile(rm.loadBinaryFile(1102));
            }
        }
    }

    @Test
    public void animDataDeliveredInPiecesLoadsWholeAndSharedSubImagesOutliveAFree() throws Exception {
        // The activity is created only so that BoxingCanvas's static resource manager exists.
        Robolectric.buildActivity(BoxingMIDlet.class).create();
        ResourceManager rm = BoxingCanvas.mResourceManager;
        AnimationManager whole = new AnimationManager();
        whole.loadMKSFile(rm.loadBinaryFile(1102));
        whole.loadMKYFile(rm.loadBinaryFile(1103));
        AnimationManager am = new AnimationManager();
        // The second manager gets the same data through inPieces and must report success; its
        // private sub-image and anim tables must then match the whole-read manager's element for
        // element.
        assertTrue(am.loadMKSFile(inPieces(rm.loadBinaryFile(1102))));
        assertTrue(am.loadMKYFile(inPieces(rm.loadBinaryFile(1103))));
        assertArrayEquals((short[][]) Game.get(whole, "mSubImages"), (short[][]) Game.get(am, "mSubImages"));
        assertArrayEquals((short[]) Game.get(whole, "mAnims"), (short[]) Game.get(am, "mAnims"));

        // anims 79 and 138 both draw sub-image 24
        assertEquals(24, am.animSubFrameGetID(79, 0, 0));
        assertEquals(24, am.animSubFrameGetID(138, 0, 0));
        // Animations 79 and 138 are loaded, then freed in reverse order: after 138 goes, slot 24
        // must still hold an image because 79 uses it, and after 79 goes too the slot must be
        // null.
        am.loadAnim(rm, 79);
        am.loadAnim(rm, 138);
        am.freeAnim(138);
        assertNotNull(bank(am, "mSubImagesFrames")[24]);
        am.freeAnim(79);
        assertNull(bank(am, "mSubImagesFrames")[24]);
    }

    @Test
    public void huePaletteShiftOfNothingKeepsTheColours() {
        Robolectric.buildActivity(BoxingMIDlet.class).create();
        ResourceManager rm = BoxingCanvas.mResourceManager;
        // Each of the three image resources is loaded twice, once with all zeros and once with a
        // first entry of 3.
        for (int id : new int[] {1010, 1065, 1085}) {
            Image plain = rm.loadImage(id, new int[] {0, 0, 0, 0});
            Image shifted = rm.loadImage(id, new int[] {3, 0, 0, 0});
            // Both images are read with the plain image's width and height, so the shifted image
            // is taken to be the same size.
            int[] a = new int[plain.getWidth() * plain.getHeight()];
            int[] b = new int[a.length];
            plain.getRGB(a, 0, plain.getWidth(), 0, 0, plain.getWidth(), plain.getHeight());
            shifted.getRGB(b, 0, plain.getWidth(), 0, 0, plain.getWidth(), plain.getHeight());
            for (int i = 0; i < a.length; i++) {
                // The four 8-bit channels, alpha included, are compared one at a time; 0x80
                // against 0x82 passes and 0x80 against 0x83 fails.
                for (int shift = 0; shift < 32; shift += 8) {
                    int diff = ((a[i] >>> shift) & 0xFF) - ((b[i] >>> shift) & 0xFF);
                    assertTrue(id + " pixel " + i + ": " + Integer.toHexString(a[i]) + " became "
                            + Integer.toHexString(b[i]), Math.abs(diff) <= 2);
                }
            }
        }
    }

    /** A stream that hands out at most 1000 bytes a read, as a compressed archive's stream may. */
    private static InputStream inPieces(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Only the length is capped. FilterInputStream's read(byte[]) goes through this
                // method too, so it is capped as well, while single-byte reads pass through
                // unchanged.
                return super.read(b, off, Math.min(len, 1000));
            }
        };
    }

    /**
     * Checks one loaded animation against the bank chosen by bank2: every frame has at least one
     * sub-frame, every sub-image id lies in 0 to 284, and the bank holds an image of exactly the
     * size the manager records for that id.
     */
    private static void checkFrames(AnimationManager am, int id, boolean bank2) throws Exception {
        Image[] frames = bank(am, bank2 ? "mSubImagesFrames2" : "mSubImagesFrames");
        for (int frame = 0; frame < am.animGetNumFrames(id); frame++) {
            assertTrue("anim " + id, am.animFrameGetNumSubFrames(id, frame) > 0);
            for (int sub = 0; sub < am.animFrameGetNumSubFrames(id, frame); sub++) {
                int s = am.animSubFrameGetID(id, frame, sub);
                assertTrue("anim " + id + " sub-image " + s, s >= 0 && s < 285);
                String where = "anim " + id + " frame " + frame + " sub-image " + s;
                assertNotNull(where, frames[s]);
                assertEquals(where, am.subImageGetWidth(s), frames[s].getWidth());
                assertEquals(where, am.subImageGetHeight(s), frames[s].getHeight());
            }
        }
    }

    /**
     * Returns whichever array the private field holds at the time of the call, so the tests call
     * it again after each free rather than keeping an earlier result.
     */
    private static Image[] bank(AnimationManager am, String name) throws Exception {
        Field f = AnimationManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Image[]) f.get(am);
    }
}
