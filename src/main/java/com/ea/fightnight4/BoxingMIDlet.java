/*
 * Android activity that hosts the game. On creation it stores itself in a static field, goes
 * fullscreen with no title bar, gets the vibrator, sends volume keys to the music stream, and
 * shows a started BoxingCanvas. Pause and resume go to the canvas; destroy stops it and then kills
 * the process. getResourceAsStream opens app assets through the static instance.
 */
package com.ea.fightnight4;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import java.io.InputStream;

public class BoxingMIDlet extends Activity {	
	public static final boolean DEBUG_SYSTEM       = false;
	public static final boolean DEBUG_STATE        = false;
	public static final boolean DEBUG_RMS          = false;
	
	public static BoxingMIDlet mMidlet;
	private BoxingCanvas mCanvas;
	public Vibrator vibrator;
		
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mMidlet = this;
        
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mCanvas = new BoxingCanvas(this);		
        mCanvas.startThread();
        setContentView(mCanvas);
    }
	
	@Override 
    protected void onDestroy() {
        super.onDestroy();
        if (mCanvas != null) {
        	mCanvas.stopDrawing();
        }
        // end the whole process together with the activity
        android.os.Process.killProcess(android.os.Process.myPid());
	}
    
    @Override
    protected final void onResume() {
        super.onResume();
        if (mCanvas != null) {
	        mCanvas.onResume();
        }
    }
    
    @Override
    protected final void onPause() {
        super.onPause();
        if (mCanvas != null) {
	        mCanvas.onPause();
        }
    }    
    
    public static final InputStream getResourceAsStream(String name) {
        // Asset paths are relative, so "/a.png" opens "a.png".
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        InputStream iis = null;
        // Any failure, such as a missing asset or mMidlet being null before onCreate, yields null.
        try {
            iis = mMidlet.getAssets().open(name);
        } catch (Throwable t) {
        	
        }
        return iis;
    }
}
