package com.zalrolix.barbilliards.game;

import com.zalrolix.barbilliards.table.Ball;

/**
 * The state doesn't just change states, it is to enforce certain rules. E.g. A ball which is not in play does not
 * generate fouls
 */
public final class BallStateMachine {
	public enum State {
		NotInPlay, InGame, OnCueSpot, Struck, OffTable, Final
	};

	public State state = State.NotInPlay;

	private final Ball ball;

	public BallStateMachine(Ball ball) {

		this.ball = ball;
	}

	/**
	 * Throws if the state is unchanged, so callers switch on the current state before changing it.
	 */
	public void setState(State newState) {
		if (newState == state) {
			throw new RuntimeException("Set state called and the state was already in that state " + newState);
		}
		String.format("State change for %s, from %s to %s", ball.name, state, newState);
		this.state = newState;
	}
}
