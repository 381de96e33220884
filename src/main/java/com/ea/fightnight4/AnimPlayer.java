package com.ea.fightnight4;

/**
 * Updates an animation and tracks all the relevant state.
 * Can have multiple AnimPlayer objects for each animation asset
 */
public class AnimPlayer {

	private AnimationManager mAnimMgr;

	private int mAnimID = -1;
	private int mCurrentFrame = 0;
	private int mCurrentFrameTime = 0;

	private boolean mInitialised = false;
	private boolean mAnimating = false;
	private boolean mLoop = false;
	private boolean mReverse = false;
	private boolean mMirrored;
	private boolean mUseImageBank2;
	private int mFrameDrawn;

	public AnimPlayer() {
		this(null, false);
	}

	public AnimPlayer(AnimationManager animMgr, boolean useImageBank2) {
		mAnimMgr = animMgr;
		mMirrored = false;
		mUseImageBank2 = useImageBank2;
		mFrameDrawn = -1;
	}


	/**
	 * Re-calculate the animation
	 *
	 * @param interval - amount of game time since last update (millisecs)
	 */
	public void updateAnim(int interval) {

		// Time also builds up while not animating, so the first update after resuming may advance
		// at once.
		mCurrentFrameTime += interval;

		if (mAnimating) {
			// Advances only once the time strictly exceeds the duration, and the leftover time is
			// dropped. With 60 ms updates on a 100 ms frame, it advances at 120 ms and 20 ms is
			// lost.
			if (mCurrentFrameTime > mAnimMgr.animFrameGetDuration(mAnimID, mCurrentFrame)) {
				// No frame of this animation has been drawn since it was started, so the timer is
				// reset instead of advancing, and the first frame is never skipped before it is
				// shown.
				if (mFrameDrawn == -1) {
					mCurrentFrameTime = 0;
				} else {
					if (mReverse)
						prevFrame();
					else
						nextFrame();
				}
			}
		}
	}


	public void nextFrame() {
		mCurrentFrame++;

		if (mCurrentFrame >= mAnimMgr.animGetNumFrames(mAnimID)) {
			// end of animation
			// if it's a looping animation either set to first frame
			// else keep at the last frame
			if (mLoop) {
				mCurrentFrame = 0;
			} else {
				mCurrentFrame = mAnimMgr.animGetNumFrames(mAnimID) - 1;
				mAnimating = false;
			}
		}

		mCurrentFrameTime = 0;
	}


	public void prevFrame() {
		mCurrentFrame--;

		if (mCurrentFrame < 0) {
			// start of animation reached
			// if it's a looping animation set to last frame
			// else keep at the first frame
			if (mLoop) {
				mCurrentFrame = mAnimMgr.animGetNumFrames(mAnimID) - 1;
			} else {
				mCurrentFrame = 0;
				mAnimating = false;
			}
		}

		mCurrentFrameTime = 0;
	}


	/**
	 * Starts an animation from the first frame or from the last frame
	 * depending on reverse flag.
	 */
	public void startAnim(int animID, boolean restart, boolean isloop) {
		if (restart || mAnimID != animID) {
			// Setting a new animation or forcing a restart
			mAnimID = animID;
			// The reverse flag must be set before this call because it picks the start frame.
			if (mReverse) {
				mCurrentFrame = mAnimMgr.animGetNumFrames(mAnimID) - 1;
			} else {
				mCurrentFrame = 0;
			}
			mCurrentFrameTime = 0;
			mFrameDrawn = -1;
		} else {
			// Re-requesting the same animation so place current frame pointer
			// in the standard start or end place
			if(mCurrentFrame >= mAnimMgr.animGetNumFrames(mAnimID))
				mCurrentFrame = 0;
			else if(mCurrentFrame < 0) 	
				mCurrentFrame = mAnimMgr.animGetNumFrames(mAnimID) - 1;
		}

		mInitialised = true;
		mAnimating = true;
		mLoop = isloop;
	}


	public void drawAnim(Graphics g, int x, int y) {
		drawAnim (g, x, y, true);
		mFrameDrawn = mCurrentFrame;
	}

	public void drawAnim(Graphics g, int x, int y, boolean intersectClip) {
		mAnimMgr.drawAnimFrame(g, mAnimID, mCurrentFrame, x, y, mMirrored, mUseImageBank2, intersectClip);
		
		mFrameDrawn = mCurrentFrame;
	}

	public void setReverse(boolean reverse) {
		mReverse = reverse;
	}

	public int getAnimID() {
		return mAnimID;
	}

	public int getCurrAnimFrame() {
		return mCurrentFrame;
	}

	public int getNumAnimFrames() {
		return mAnimID == -1 ? 0 : mAnimMgr.animGetNumFrames(mAnimID);
	}
	
	public int getAnimDuration() {
		int duration = 0;
		// Sum of all frame durations, e.g. three 100 ms frames give 300.
		if (mAnimID == -1)
			return 0;
		else
			for (int framei = 0; framei<mAnimMgr.animGetNumFrames(mAnimID);framei++) {
				duration += mAnimMgr.animFrameGetDuration(mAnimID, framei);
			}
		return duration;
	}

	public boolean isAnimating() {
		return mAnimating;
	}

	public boolean isInitialised() {
		return mInitialised;
	}


	public void setAnimating(boolean b) {
		mAnimating = b;		
	}

	public void setFrame(int f) {
		mCurrentFrame = f;		
	}

	public void setAnimTime(int time) {
		// No-op: the frame time is not adjustable
	}

	public void setMirrored(boolean mirror) {
		mMirrored = mirror;		
	}

	public boolean flipMirrored() {
		mMirrored = !mMirrored;
		return mMirrored;
	}


	
}
