package com.zalrolix.barbilliards.game;

import com.app.timing.Chronometer;
import com.app.timing.OffsetChronometer;
import com.zalrolix.barbilliards.UpdateListener;

public final class ShotTimer {

	private UpdateListener listener;
	private final Chronometer clock;
	private TimerState state = TimerState.Active;

	public enum TimerState {
		Active,
		Completed,
	}
	
	private long durationMillis;

	public ShotTimer(UpdateListener listener, Chronometer chronometer, long time) {
		this.listener = listener;
		this.clock = new OffsetChronometer(chronometer);
		this.durationMillis = time;
	}

	/**
	 * Active while elapsed time is below durationMillis. onTimeUp fires only on the change to
	 * Completed; a zero duration completes on the first call.
	 */
	public boolean isActive() {
		TimerState newState = clock.getElapsed() < durationMillis ? TimerState.Active : TimerState.Completed;
		if (state != newState) {
			state = newState;
			if (listener != null) {
				if (state == TimerState.Completed) {
					listener.onTimeUp();
				}
			}
		}
		return state == TimerState.Active;
	}
}
