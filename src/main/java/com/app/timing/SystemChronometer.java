package com.app.timing;

import android.os.SystemClock;

/**
 * SystemChronometer implementation of Chronometer.
 * 
 */
public final class SystemChronometer implements Chronometer {

	private long mStartedAt;
	private long mAccumulated;
	private boolean mIsRunning;

	/**
	 * Instantiates a new System chronometer.
	 */
	public SystemChronometer() {
		// Starts running at construction, so elapsed time counts from creation.
		resume();
	}

	/**
	 * Pauses the time from passing.
	 */
	@Override
	public final void pause() {
		if (mIsRunning) {
			// Must run before the flag is cleared, because getElapsed reads mIsRunning.
			mAccumulated = getElapsed();
			mIsRunning = false;
		}
	}

	/**
	 * Unfreezes the clock.
	 */
	@Override
	public final void resume() {
		if (!mIsRunning) {
			mStartedAt = SystemClock.uptimeMillis();
			mIsRunning = true;
		}
	}

	/**
	 * Gets the elapsed time since it was started.
	 */
	@Override
	public final long getElapsed() {
		// Example: accumulated 300, resumed at 1000, now 1200 gives 500 ms.
		return mIsRunning ? SystemClock.uptimeMillis() - mStartedAt
				+ mAccumulated : mAccumulated;
	}

}
