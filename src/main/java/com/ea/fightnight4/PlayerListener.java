package com.ea.fightnight4;

/**
 * Told of a SoundPlayer's events: "started", "endOfMedia" and "error".
 */
public interface PlayerListener 
{
	void playerUpdate(SoundPlayer player, String event, Object eventData);
}
