/*
 * Watches one ball each frame, reads its x, y, z position, and turns what it finds into score or
 * foul events. If the ball is below the surface, the table bounds decide between a pocketed ball
 * and a ball off the table. A pocketed InGame ball is reported to the listener as scored. A
 * pocketed Struck ball, a ball off the table, or a ball back over the line near z = 0 is a foul:
 * it zeroes the current player's pending tally and shows a toast. Each event also moves the ball
 * to NotInPlay or OffTable, so the same event is not raised again on later frames.
 */
package com.zalrolix.barbilliards.game;

import android.util.Log;

import com.app.physics.world.PositionSource;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.app.gl.Toasts;
import com.zalrolix.barbilliards.CameraStateListener;
import com.zalrolix.barbilliards.TableBounds;
import com.zalrolix.barbilliards.game.BallStateMachine.State;
import com.zalrolix.barbilliards.table.Ball;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Tally;

/** Detect pocketed balls and off table balls and punish them */
public final class BallFoulChecker extends DrawableBase {

	private final Ball ball;
	private final Game scoreboard;
	private final PositionSource positionSensor;
	private final CameraStateListener foulHandler;
	private final float[] position = new float[4];

	public BallFoulChecker(PositionSource positionSensor, Ball ball, Game scoreboard, CameraStateListener foulHandler) {
		this.positionSensor = positionSensor;
		this.ball = ball;
		this.scoreboard = scoreboard;
		this.foulHandler = foulHandler;
	}

	@Override
	public void apply(FrameState frameState) {

		// A ball moved to NotInPlay by a pocket or line foul is ignored from then on.
		if (ball.state.state == State.NotInPlay) {
			return;
		}

		positionSensor.getPosition(position);
		float x = position[0];
		float y = position[1];
		float z = position[2];

		Tally tally = scoreboard.currentPlayer().tally;

		// Below y = -0.1 the ball has left the surface; the bounds check then splits pocket from
		// off table.
		if (y < -0.1f) {

			if (TableBounds.isInsideTable(position[0], z)) {

				BallStateMachine ballState = ball.state;
				boolean wasInGame;
				// Only a Struck or InGame ball is switched out of play here. Any other state keeps
				// its value and is still treated as a foul below.
				switch (ballState.state) {
				case Struck:
					ballState.setState(State.NotInPlay);
					wasInGame = false;
					break;
				case InGame:
					ballState.setState(State.NotInPlay);
					wasInGame = true;
					break;
				default:
					wasInGame = false;
					break;
				}
				// A scored ball's pocket is moved from firstPocket to secondPocket, which
				// onBallScored reads for points. firstPocket is cleared in every case.
				if (wasInGame) {
					ball.secondPocket = ball.firstPocket;
				}
				ball.firstPocket = null;

				if (wasInGame) {
					foulHandler.onBallScored(ball);
				} else {

					String.format("%s has fouled in pocket", ball);
					String message = "Foul: You must hit another ball before the ball is pocketed";
					tally.pending = 0;
					Toasts.showToast(message);
					// Passing true marks the ball as pocketed, so onBallFoul can remove it once
					// the shot timer has run out.
					foulHandler.onBallFoul(ball, true);

					// A Struck ball was already set to NotInPlay by the first switch, so this
					// moves only OnCueSpot or OffTable balls. setState throws when given the
					// current state, which is why NotInPlay falls to default.
					switch (ball.state.state) {
					case Struck:
					case InGame:
					case OnCueSpot:
					case OffTable:
						ball.state.setState(State.NotInPlay);
						break;
					default:
						break;
					}
				}
				return;
			}

			// The OffTable guard means the off-table toast and the pending reset happen once per
			// fall, not once per frame.
			if (ball.state.state != State.OffTable) {

				switch (ball.state.state) {
				case OnCueSpot:
					Log.e("BallStateMachine", "Off table when it was on the cue spot!");
					// fall through
				case Struck:
				case InGame:
				case NotInPlay:
					ball.state.setState(State.OffTable);
					break;
				default:
					break;
				}

				String.format("%s has come off table", ball);
				String message = "Foul: A ball has come off the table";
				tally.pending = 0;
				Toasts.showToast(message);

			}

		}

		// The line check also runs for balls below the surface but outside the bounds, because
		// only the pocket branch returns.
		if (z < 1) {

			// The line is offset by the distance from the middle of the table, x=0
			float distance = x / 0.1f;
			distance = Math.abs(distance);
			float correcting_z;
			if (distance < 3.7f) {
				correcting_z = 0;
			} else {
				// Worked example: x = 0.5 gives distance 5 and correcting_z = 1.3 * 10 / 41.54 ≈
				// 0.313. The ball therefore crosses the line when z < 0.0313.
				correcting_z = (distance - 3.7f) * 10 / 41.54f;
			}

			// Only Struck or InGame balls raise this foul, and it is reported as not pocketed.
			if (z < correcting_z * 0.1f) {

				boolean removedFromPlay;
				switch (ball.state.state) {
				case Struck:
				case InGame:
					ball.state.setState(State.NotInPlay);
					removedFromPlay = true;
					break;
				default:
					removedFromPlay = false;
					break;
				}
				if (removedFromPlay) {

					String.format("%s has rolled behind the line (%.2f on z)", ball, z);
					String message = "Foul: A ball has come back over the baulk line";
					tally.pending = 0;
					foulHandler.onBallFoul(ball, false);
					Toasts.showToast(message);
				}
			}
		}
	}
}
