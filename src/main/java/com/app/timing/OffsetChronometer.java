package com.app.timing;

/**
 * Chronometer that reports the time elapsed on its delegate since this instance was created.
 * 
 */
public final class OffsetChronometer extends DelegatingChronometer {

	private final long mBaseline;

	public OffsetChronometer(final Chronometer chronometer) {
		super(chronometer);
		// The baseline is read once, so a delegate already at 5000 ms makes this report 0.
		mBaseline = chronometer.getElapsed();
	}

	@Override
	public final long getElapsed() {
		return super.getElapsed() - mBaseline;
	}

}
