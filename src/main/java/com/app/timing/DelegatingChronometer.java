/*
 * Passes every Chronometer call unchanged to a wrapped delegate, so subclasses override only the
 * calls they alter.
 */
package com.app.timing;

/**
 * DelegatingChronometer implementation of Chronometer.
 * 
 */
public class DelegatingChronometer implements Chronometer {

	protected final Chronometer mDelegate;

	/**
	 * Protected, so only subclasses or package code can construct one.
	 */
	protected DelegatingChronometer(final Chronometer chronometer) {
		mDelegate = chronometer;
	}

	@Override
	public void pause() {
		mDelegate.pause();
	}

	@Override
	public void resume() {
		mDelegate.resume();
	}

	@Override
	public long getElapsed() {
		return mDelegate.getElapsed();
	}

}
