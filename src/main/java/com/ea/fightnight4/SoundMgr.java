/*
 * Keeps a fixed table of WAV clips as static state, each addressed by its index in SOUND_IDS, with
 * parallel loaded and playing flags. loadAll must run first, since it allocates the three arrays
 * and the shared listener. PLAY stops whatever is flagged as playing before starting the requested
 * clip. The listener clears a clip's flag when it finishes and records a failed player, which
 * checkNeededActions later replaces with a fresh one built from the same asset.
 */
package com.ea.fightnight4;

public class SoundMgr
{
	public static SoundPlayer[] mClips;
	public static boolean[] mClipsLoaded;
	public static boolean[] mClipsPlaying;

	/**
	 * A sound's position in this table is the index every public method takes; index 2 is the only
	 * one created with isDebug set.
	 */
	private static final int SOUND_IDS [] = {
		ResourceManager.IDI_EASPORTS_WAV,
		ResourceManager.IDI_ROUNDBELL_WAV,
		ResourceManager.IDI_PUNCH_WAV,
		ResourceManager.IDI_BLOCKED_WAV,
		ResourceManager.IDI_PARRIED_WAV,
		ResourceManager.IDI_WIN_WAV,
		ResourceManager.IDI_LOOSE_WAV,
	};
	public static byte prevSound = -1;
    public static MyPlayerListener playerListener = null;
    /**
     * Set from the error callback and consumed by checkNeededActions; only the most recent failed
     * player is remembered.
     */
    public static SoundPlayer pSoundToRecreate = null;
    public static final int NUM_SOUNDS = SOUND_IDS.length;
	public static void loadAll()
	{
        playerListener = new MyPlayerListener();
        pSoundToRecreate = null;
		
		mClipsLoaded 	= new boolean [NUM_SOUNDS];
		mClipsPlaying	= new boolean [NUM_SOUNDS];
		mClips 			= new SoundPlayer [NUM_SOUNDS];
	
		try
		{
			for (int i = 0; i < NUM_SOUNDS; i++)
                loadSound(i);
		}
		catch (Exception e)
		{
		}
	}
	
	private static void loadSound(int soundID)
	{
        if ((mClips[soundID] == null) || (mClipsLoaded[soundID] == false))
        {
            try
            {
                // createSoundPlayer returns null when the asset cannot be opened; the listener
                // call on that null then throws, and the catch below marks the slot unloaded so
                // PLAY skips it.
                mClips[soundID] = SoundPlayer.createSoundPlayer(BoxingMIDlet.mMidlet, BoxingCanvas.mResourceManager.ID_TO_FILENAME(SOUND_IDS[soundID]), "audio/x-wav",soundID == 2);
                mClips[soundID].addPlayerListener(playerListener);

                mClipsLoaded[soundID] = true;
                mClipsPlaying[soundID] = false;
            }
            catch (Exception e)
            {
                System.err.println(e);
                mClips[soundID] = null;
                mClipsLoaded[soundID] = false;
                mClipsPlaying[soundID] = false;
            }
        }
	}
	
	// Recreates a player that reported an error
	public static void checkNeededActions()
	{
        if (pSoundToRecreate!=null)
        {
            for (int i = 0; i < NUM_SOUNDS; i++)
            {
                if (pSoundToRecreate==mClips[i])
                {
                    // The old player is closed and detached before its slot is rebuilt;
                    // mClipsLoaded is left as it was.
                    pSoundToRecreate.close();
                    pSoundToRecreate.removePlayerListener(playerListener);
                    pSoundToRecreate = null;

                    mClipsPlaying[i] = false;

                    mClips[i] = null;
                    mClips[i] = SoundPlayer.createSoundPlayer(BoxingMIDlet.mMidlet, BoxingCanvas.mResourceManager.ID_TO_FILENAME(SOUND_IDS[i]), "audio/x-wav",i==2);
                    mClips[i].addPlayerListener(playerListener);
                    break;
                }
            }
        }
	}
	
	public static void closeSound(int soundID)
	{
        if (soundID >= 0 && soundID < SOUND_IDS.length)
        if (mClips[soundID] != null)
        {
            mClips[soundID].close();
		
            mClips[soundID] = null;
            mClipsLoaded[soundID] = false;
            mClipsPlaying[soundID] = false;
        }
	}
	
	public static void PLAY(int soundID)
	{
        if (soundID < 0 || soundID >= SOUND_IDS.length)
            return;

		if(mClipsLoaded[soundID] == false)
			return;
			
		try
		{
			// soundID itself is stopped too if it is flagged, and stop rewinds it, so its start
			// below may be ignored until that rewind's seek completes.
			for (int i = mClipsPlaying.length-1; i >= 0; i--)
			{
				if (mClipsPlaying[i])
				{
					try
					{
						mClips[i].stop();
					}
					catch (Exception e)
					{
					}
					mClipsPlaying[i] = false;
				}
			}
		}		
		catch (Exception e)
		{
			System.err.println(e);
			return;
		}
		
		try
		{
			// The flag is set even when start returns quietly, as it does while the player is in
			// error or still seeking.
			mClips[soundID].start();
			mClipsPlaying[soundID] = true;
		}
		catch (Exception e)
		{
		}
	}
	
	public static void stopSound()
	{
		stopAll();
	}
	
	public static void stopAll()
	{
		for (int i = mClipsPlaying.length-1; i >= 0; i--)
		{
			if (mClipsPlaying[i])
			{
				try
				{
					mClips[i].stop();
				}
				catch (Exception e)
				{
				}
				
				// The flag is cleared even if stop threw.
				mClipsPlaying[i] = false;
			}
		}
	}
	
	public static boolean isSoundPlaying(int soundID)
	{
        if (soundID < 0 || soundID >= SOUND_IDS.length)
            return false;
        // The flag is cleared by stops, PLAY, closeSound, recreation and the clip's endOfMedia.
        return mClipsPlaying[soundID];
	}

    public static class MyPlayerListener implements PlayerListener
    {
		@Override
		public void playerUpdate(SoundPlayer player, String event, Object eventData)
		{            
			// An error only records the player, leaving the rebuild to checkNeededActions; started
			// events are ignored.
			if (event.equals("error"))
			{
				pSoundToRecreate = player;
			}
			else if (event.equals("endOfMedia"))
			{
				for (int i = 0; i < NUM_SOUNDS; i++)
				{
					if (mClips[i] == player)
						mClipsPlaying[i] = false;
				}
			}

		}

	}

	
}
