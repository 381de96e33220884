/*
 * Base class for game scenes. It keeps the current state, loading flags and the owning canvas, and
 * leaves the per-frame work and state transitions to subclasses. loadScene resets the loading
 * flags and calls run directly. run calls the subclass's start, then moves into the requested
 * state if start marked loading complete.
 */
package com.ea.fightnight4;

public abstract class Scene implements Runnable
{
	public static final int SCENE_MENU = 0;
	public static final int SCENE_FIGHT = 1;
	
	protected Scene(BoxingCanvas canvas)
	{
		mCanvas = canvas;
		mState = 0;
		mStateTime = 0;
		mLoadingComplete = false;
		mAfterLoadState = -1;
		mLoadingProgress = 0;
	}
	
	public final int getState()
	{
		return mState;
	}
	
	public final boolean isLoadingComplete()
	{
		return mLoadingComplete;
	}
	
	public final int getLoadingProgress()
	{
		return mLoadingProgress;
	}
	
	public final void loadScene()
	{
		loadScene(-1);
	}
	
	/**
	 * afterLoadState of -1 means stay in the current state once loading finishes.
	 */
	public final void loadScene(int afterLoadState)
	{
		mAfterLoadState = afterLoadState;
		mLoadingComplete = false;
		mLoadingProgress = 0;

		// loads synchronously on the calling thread
		run();
	}
	
	public final void reloadScene()
	{
	}
	
	/**
	 * Synchronized so two overlapping loads cannot run start at once; the transition only happens
	 * if start set mLoadingComplete.
	 */
	public synchronized void run()
	{
		start();
		
		// if an after-load state is set and loading completed, transition into it
		if(mAfterLoadState != -1 && mLoadingComplete)
		{
			stateTransition(mAfterLoadState);
		}
	}
	
	public BoxingCanvas getCanvas()
	{
		return mCanvas;
	}
	
	public abstract void update(long timeDelta);
	public abstract void render(Graphics g);
	public abstract void processKeys(int keyCode, int eventType);
	public abstract void pause();
	public abstract void resume();
	public abstract void end();
	public abstract void start();
	public abstract void queueFullscreenRefresh();
	public abstract void stateTransition(int newState);

	// state
	protected int mState;
	protected long mStateTime;
	
	// loading
	protected boolean mLoadingComplete;
	/**
	 * Target state for run after loading; -1 means none.
	 */
	protected int mAfterLoadState;
	protected int mLoadingProgress;
	
	// loading thread
	protected Thread mLoadingThread;
	
	protected BoxingCanvas mCanvas;
}
