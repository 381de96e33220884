package com.ea.fightnight4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part for the game: starts BoxingMIDlet as Android would, gives its view the
 * screen stand-in, and moves the clock in steps of one frame while the game's own CanvasThread
 * updates and paints. Taps and keys go in through the view, as from a device.
 */
public class Game {
    static final int FRAME_MS = 30;

    final ActivityController<BoxingMIDlet> controller;
    final BoxingMIDlet activity;
    final BoxingCanvas canvas;
    final ScreenStandIn.Screen screen = new ScreenStandIn.Screen();
    /** The game's static tables, put back by stop() after a test has changed them. */
    private final int[][][] tables = {copy(ResourceManager.punchData), copy(ResourceManager.boxerStats),
        copy(ResourceManager.boxerAIStats)};

    Game() {
        // MediaPlayer has no decoder here: every clip is taken as a short sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ScreenStandIn.screen = screen;
        controller = Robolectric.buildActivity(BoxingMIDlet.class).create().start().resume().visible();
        activity = controller.get();
        canvas = (BoxingCanvas) get(activity, "mCanvas");
        screen.loop = (Thread) get(canvas, "mCanvasThread");
        screen.resting = () -> {
            try {
                java.lang.reflect.Method m = screen.loop.getClass().getDeclaredMethod("needToWait");
                m.setAccessible(true);
                return (Boolean) m.invoke(screen.loop);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        };
        screen.callback.surfaceCreated(screen);
        screen.callback.surfaceChanged(screen, 0, 480, 320);
        canvas.onWindowFocusChanged(true);
        // the first frame: the loop is running once it waits for the screen
        await(screen::waiting, "the game's frame thread did not start");
    }

    /** One frame: the clock moves on, then the loop paints, posts and runs its next update. */
    void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        await(screen::idle, "the game's frame thread never waited for a frame");
        int before = screen.frames();
        if (screen.release()) {
            await(() -> screen.frames() != before && screen.idle(), "the game's frame thread stopped");
        }
    }

    /** Waits, in real time, for the game's frame thread. */
    private static void await(BooleanSupplier condition, String failure) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(failure);
            }
            Thread.yield();
        }
    }

    void run(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            frame();
        }
    }

    /** Frames until the condition holds; false if it does not within ms of game time. */
    boolean until(BooleanSupplier condition, long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() > end) {
                return false;
            }
            frame();
        }
        return true;
    }

    /** The overlay menu's state (BoxingCanvas.MENU_STATE_*). */
    int menu() {
        return (Integer) get(canvas, "mState");
    }

    /** Past the splash to the first menu (Fight / Continue / New career). */
    void firstMenu() {
        if (!until(() -> menu() == BoxingCanvas.MENU_STATE_MENU_FIRST, 8000)) {
            throw new AssertionError("no first menu");
        }
        run(1000);
    }

    /** Fight, OK on the boxers, OK on the arena, then the fight until its clock runs. */
    SceneFight quickFight() {
        firstMenu();
        tap(400, 180);
        run(800);
        tap(30, 290);
        run(800);
        tap(30, 290);
        if (!until(() -> scene() instanceof SceneFight && scene().getState() == 2, 20000)) {
            throw new AssertionError("the fight did not start");
        }
        // the pad's touch areas come back with the next paint
        frame();
        return (SceneFight) scene();
    }

    /** Colours match within the back buffer's 16-bit precision. */
    static void assertColour(int want, int got) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((want >> shift & 0xFF) - (got >> shift & 0xFF)) > 8) {
                throw new AssertionError(Integer.toHexString(want) + " != " + Integer.toHexString(got));
            }
        }
    }

    /** Whether the MediaPlayer of a SoundMgr clip is playing. */
    static boolean playing(int clip) {
        SoundPlayer p = SoundMgr.mClips[clip];
        return p != null && ((android.media.MediaPlayer) get(p, "mp")).isPlaying();
    }

    static Boxer player() {
        return (Boxer) get(SceneFight.class, "mPlayer");
    }

    static Boxer opponent() {
        return (Boxer) get(SceneFight.class, "mOpponent");
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        canvas.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    void key(int code) {
        canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frame();
        frame();
        canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    Bitmap shot(String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            screen.posted.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen.posted;
    }

    Scene scene() {
        return (Scene) get(canvas, "mCurrentScene");
    }

    /** Opponents whose AI never acts; stop() puts the table back. */
    static void passiveOpponents() {
        for (int[] ai : ResourceManager.boxerAIStats) {
            Arrays.fill(ai, 0);
        }
    }

    /** Ends the game through the activity, as Android does when it finishes. */
    void stop() {
        screen.close();
        controller.pause().stop().destroy();
        int[][][] live = {ResourceManager.punchData, ResourceManager.boxerStats, ResourceManager.boxerAIStats};
        for (int t = 0; t < live.length; t++) {
            for (int r = 0; r < live[t].length; r++) {
                System.arraycopy(tables[t][r], 0, live[t][r], 0, live[t][r].length);
            }
        }
    }

    private static int[][] copy(int[][] table) {
        int[][] c = new int[table.length][];
        for (int r = 0; r < table.length; r++) {
            c[r] = table[r].clone();
        }
        return c;
    }

    /** A fixed seed for the game's random numbers (the AI, the knockdown cursor). */
    static void seed(long seed) {
        set(BoxingCanvas.class, "mRand", new java.util.Random(seed));
    }

    static Object get(Object o, String name) {
        try {
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o instanceof Class ? null : o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            f.set(o instanceof Class ? null : o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
