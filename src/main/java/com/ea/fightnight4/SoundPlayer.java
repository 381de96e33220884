/*
 * Wraps an Android MediaPlayer that reads a slice of an app asset and forwards its callbacks to
 * one PlayerListener as endOfMedia, started and error events. createSoundPlayer builds an
 * unprepared player; the first start() prepares it and onPrepared begins playback. stop pauses and
 * seeks back to the start, and start is refused until that seek finishes. After an error, start
 * and stop do nothing, so the owner must close the player and build a new one.
 */
package com.ea.fightnight4;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener
{

    public static final byte STARTED = 0;
	public static final byte STOPED = 1;
	public static final byte CLOSED = 2;
	
	/**
	 * Returned by getMediaTime once the player is closed.
	 */
	public long TIME_UNKNOWN = -1;
	
    private static final String tag = "SoundPlayer";

    public boolean isDebug;
    public static int streamVolume = -1;

    private MediaPlayer mp = null;

    private boolean prepareComplete = false;
    public boolean bSeekComplete = true;
    public boolean isInErrorState = false;
    
    private PlayerListener playerListener = null;

	protected SoundPlayer(AssetFileDescriptor afd, String type, boolean _isDebug)
        throws Exception
    {
        isDebug = _isDebug;

        mp = new MediaPlayer();

        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mp.setOnPreparedListener(this);
        mp.setOnErrorListener(this);
        mp.setOnSeekCompleteListener(this);
    }

	public void start()
	{
        if (isInErrorState || !bSeekComplete)
            return;

        try
        {
            if (mp != null)
            {
                // Until onPrepared has run, start only prepares synchronously; playback itself
                // begins in onPrepared.
                if (prepareComplete)
                {
                    try
                    {
                        mp.start();
                    }
                    catch (Exception e)
                    {
                        System.out.println("Player. start: " + e);
                    }
                    catch (Throwable ex)
                    {
                        // Only throwables that are not Exceptions land here; the player is marked
                        // unprepared and start is retried, which then takes the prepare branch.
                        Log.d("Player:", "ex in start():"+ex.getMessage());
                        prepareComplete = false;
                        start();
                    }

                }
                else
                    mp.prepare();
            }
        }
        catch (Throwable e)
        {
            System.out.println("Player 2. start: " + e);
        }

        return;
	}

	public void stop() throws IllegalStateException
	{
        if (isInErrorState)
            return;
        try
        {
            if (mp != null)
            {
                // A paused or unprepared player is left untouched, as is one still seeking from an
                // earlier stop.
                if (mp.isPlaying())
	            {
                    if (bSeekComplete)
                    {

                        // Pausing and then seeking to 0 makes the next start play from the
                        // beginning; bSeekComplete stays false until onSeekComplete.
                        mp.pause();
                        if (!isInErrorState)
                        {
                            bSeekComplete = false;
                            mp.seekTo(0);
                        }

                    }
                }
            }
        }
        catch (Throwable e)
        {
            System.out.println("Player. stop. " + e);
        }

	}

	public long getMediaTime() throws IllegalStateException
	{
		try
		{
            if (mp != null)
            {
                return mp.getCurrentPosition();
            }
		}
		catch (Throwable e)
		{
			throw new IllegalStateException();
		}
		
		return TIME_UNKNOWN;
	}

	public byte getState()
	{
        // A paused player reports STOPED; only a released one reports CLOSED.
        return mp != null ? mp.isPlaying() ? STARTED : STOPED : CLOSED;
	}

	/**
	 * mp is released and dropped, so a closed player reports CLOSED and cannot play again; a new
	 * one must be created.
	 */
	public void close()
	{
		try
		{
            if (mp != null)
            {
                prepareComplete = false;
                mp.release();
                mp = null;
            }

        }
		catch (Throwable e)
		{
			System.out.println("Player. close. " + e);
		}
	}
	
	/**
	 * Needs an open player; completion is registered only here, while prepared and error callbacks
	 * forward only once a listener is stored.
	 */
	public void addPlayerListener(PlayerListener listener)
	{
		playerListener = listener;
        mp.setOnCompletionListener(this);
    }

    @Override
	public void onCompletion(MediaPlayer mp)
	{
		if(playerListener != null)
			playerListener.playerUpdate(this, "endOfMedia", this);

    }

    @Override
	public void onPrepared(MediaPlayer mp)
	{
        try
        {
            prepareComplete = true;
            if (isInErrorState)
                return;

            // Started is reported only after this call succeeds.
            mp.start();
		    if(playerListener != null)
			    playerListener.playerUpdate(this, "started", this);
        }
        catch (Throwable ex)
        {
            Log.d("Player:", "ex in onPrepared():"+ex.getMessage());
        }

    }

    @Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
        Log.d("Player:", "onError:" + what+", "+extra+". playerListener="+playerListener);
        if (playerListener != null)
        {
            playerListener.playerUpdate(this, "error", this);
        }
        // The listener is told before this flag is set; nothing in this class clears it.
        isInErrorState = true;

        // Returning false makes MediaPlayer also call onCompletion, so the listener then receives
        // endOfMedia.
        return false;
    }

	public boolean onInfo (MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		bSeekComplete = true;
	}	

	public void removePlayerListener(PlayerListener listener)
	{
        // Only the completion callback is detached. Started and error events still reach the
        // stored listener. A closed player has nothing to detach.
        if (mp != null)
            mp.setOnCompletionListener(null);
    }
	
	public void setLoopCount(int count)
	{
        // Counts below zero or above one loop forever; zero or one play once, so -1 loops and 1
        // does not.
        boolean lp = count < 0 || count > 1;
        try
        {
            if (mp != null)
            {
                mp.setLooping(lp);
            }
        }
        catch (Throwable e)
        {
        }
    }

    public static SoundPlayer createSoundPlayer(Activity activity, String fullResourcePath, String type, boolean isDebug)
    {
        SoundPlayer player = null;
        String localResourcePath = fullResourcePath;
        try
        {
            // Asset paths are relative, so one leading slash is stripped: /a.wav becomes a.wav.
            if (fullResourcePath.startsWith("/"))
            {
                localResourcePath = fullResourcePath.substring(1);
            }

            AssetFileDescriptor afd = activity.getAssets().openFd(localResourcePath);
            player = new SoundPlayer(afd, type, isDebug);
            // The descriptor is closed once setDataSource has taken it; any failure returns null
            // instead of throwing.
            afd.close();
        }
        catch (Exception e)
        {
            Log.d("createSoundPlayer", "Resource not found! ("+localResourcePath+"): ", e);
        }
        return player;
    }
    
}
