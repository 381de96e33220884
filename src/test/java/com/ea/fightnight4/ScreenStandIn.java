package com.ea.fightnight4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's screen, not a part of the game: Robolectric's SurfaceHolder gives no
 * canvas, so SurfaceView.getHolder returns this 480x320 surface. Like a display's vsync,
 * lockCanvas holds the game's frame thread until the driver lets one frame through; the frame
 * posted last is kept.
 */
@Implements(SurfaceView.class)
public class ScreenStandIn extends ShadowSurfaceView {
    static Screen screen;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return screen;
    }

    public static class Screen implements SurfaceHolder {
        final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        Bitmap posted;
        SurfaceHolder.Callback callback;
        Thread loop;
        /** True while the game's loop has nothing to draw (paused, unfocused, no surface). */
        java.util.function.BooleanSupplier resting;
        private int permits;
        private int frames;
        private boolean open = true;
        private boolean locked;
        private boolean drop;

        synchronized int frames() {
            return frames;
        }

        /** Lets one frame through; false if the loop is not waiting for one. */
        synchronized boolean release() {
            if (!locked) {
                return false;
            }
            permits++;
            notifyAll();
            return true;
        }

        synchronized boolean waiting() {
            return locked;
        }

        /** True once the loop waits here for a frame, rests, or has ended. */
        synchronized boolean idle() {
            Thread.State state = loop.getState();
            return locked || state == Thread.State.TERMINATED
                    || state == Thread.State.WAITING && resting.getAsBoolean();
        }

        /** The next lockCanvas gives no canvas, as when the surface goes away mid-frame. */
        synchronized void dropNext() {
            drop = true;
        }

        /** After this, frames pass freely, so the game's thread can end. */
        synchronized void close() {
            open = false;
            notifyAll();
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (drop) {
                drop = false;
                return null;
            }
            locked = true;
            notifyAll();
            while (open && permits == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            if (permits > 0) {
                permits--;
            }
            locked = false;
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            posted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
            notifyAll();
        }

        @Override
        public void addCallback(SurfaceHolder.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void removeCallback(SurfaceHolder.Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
