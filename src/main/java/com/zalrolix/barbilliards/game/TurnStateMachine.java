/*
 * Holds the current phase of a turn and the clock time it was entered. setState ignores a call
 * that repeats the current state. Otherwise it records the new state and time before notifying the
 * listener, so the listener can read both and may call setState again from inside.
 */
package com.zalrolix.barbilliards.game;

import com.app.timing.Chronometer;
import com.zalrolix.barbilliards.PlayEventListener;

/** Tracks the section of a turn */
public final class TurnStateMachine {

	public enum TurnState {
		WaitingForCue,
		BallsInPlay,
		ObjectsStopped,
		WaitingForNextPlayer,
		WaitingForNextShot,
		GameEnded,
	}

	public TurnState state = TurnState.WaitingForNextPlayer;
	final Chronometer clock;
	/**
	 * GameMonitor reads this to wait about a second in the waiting states before moving to
	 * WaitingForCue.
	 */
	long stateEnteredAt;

	private final PlayEventListener listener;

	public TurnStateMachine(PlayEventListener listener, Chronometer clock) {
		this.listener = listener;
		this.clock = clock;
		stateEnteredAt = this.clock.getElapsed();
	}

	public void setState(TurnState newState) {
		if (newState != state) {
			TurnState oldState = state;
			state = newState;

			stateEnteredAt = this.clock.getElapsed();
			String.format("From %s => %s at %d", oldState, state, stateEnteredAt);

			listener.onTurnStateChanged(state);
		}
	}
}
