/*
 * Manages the table's balls in the physics world. It finds a ball to place, moves balls to spots
 * or the rack row, and removes balls for good. Every move goes through placeBall, which pulls the
 * ball out of the collection and the world and resets its motion state. For moves that keep the
 * ball, it then re-creates a sleeping body and re-adds the ball. State changes follow each move,
 * and spotBall reports to the optional listener.
 */
package com.zalrolix.barbilliards.table;

import com.renlano.bullet.RigidBody;
import com.zalrolix.barbilliards.BallCollection;
import com.zalrolix.barbilliards.TableObject;
import com.zalrolix.barbilliards.game.BallStateMachine;
import com.zalrolix.barbilliards.game.BallStateMachine.State;
import com.app.physics.world.BodyManager;
import com.app.physics.world.PhysicalObject;

import java.util.ArrayList;
import java.util.List;

public final class BallSet extends BallCollection<Ball> {

	private final BodyManager world;
	private final BallListener listener;
	/**
	 * Cached on first lookup by getCueBall and cleared by removeBall.
	 */
	private Ball cueBall;
	
	public BallSet(BodyManager world, BallListener ballListener) {
		this.world = world;
		this.listener = ballListener;
	}

	/**
	 * Resets the ball to (x, 0.28, z). With localTable false, the ball stays out of both the world
	 * and the collection, which removeBall relies on before disposing the body.
	 */
	private void placeBall(Ball ball, float x, float z, boolean localTable) {
		ball.addTo(world);
		PhysicalObject body = ball.body;
		super.remove(ball);
		world.removeBody(body);
		body.getMotionState().reset(x, 0.28f, z);
		if (localTable) {
			world.createBody(body);
			RigidBody rigidBody = body.getBody();
			// Deactivated so the ball rests until something hits it.
			rigidBody.deactivate();
			super.add(ball);
		}
	}
	
	private void moveBall(Ball ball, float x, float z) {
		placeBall(ball, x, z, true);
	}

	/**
	 * The search order is: the cached cue ball if NotInPlay, then NotInPlay balls in the air, then
	 * NotInPlay balls with inactive bodies, then any NotInPlay ball, and finally the InGame ball
	 * with the smallest z. It returns null if nothing matches.
	 */
	public final Ball findBallToPlace() {
		Ball ball;
		if (getCueBall() != null) {
			ball = getCueBall();
			if (ball.state.state == State.NotInPlay) {
				return ball;
			}
		}
		for (Ball ball2 : this) {
			ball = ball2;
			if (ball.isInAir() && ball.state.state == State.NotInPlay) {
				return ball;
			}
		}
		for (Ball ball2 : this) {
			ball = ball2;
			if (!ball.getRigidBody().isActive() && ball.state.state == State.NotInPlay) {
				return ball;
			}
		}
		for (Ball ball2 : this) {
			ball = ball2;
			if (ball.state.state == State.NotInPlay) {
				return ball;
			}
		}
		// Starting at 1000 means only InGame balls with z below 1000 can be picked.
		float lowestZ = 1000;
		ball = null;
		for (Ball ball2 : this) {
			if (ball2.state.state == State.InGame) {
				ball2.body.getPosition(ball2.position);
				float newZ = ball2.position[2];
				if (newZ < lowestZ) {
					lowestZ = newZ;
					ball = ball2;
				}
			}
		}
		return ball;
	}

	public final void removeBall(Ball ball) {
		super.remove(ball);
		if (cueBall == ball) {
			cueBall = null;
		}
		placeBall(ball, 1, 0, false);
		PhysicalObject body = ball.body;
		// Any active state ends as Final. The body and scene component are disposed afterwards, so
		// the ball must not be used again.
		switch (ball.state.state) {
		case InGame:
		case OffTable:
		case Struck:
		case OnCueSpot:
			ball.state.setState(State.Final);
			break;
		case NotInPlay:
		case Final:
			break;
		}
		body.dispose();
		ball.sceneComponent.dispose();
	}

	public final void spotBall(Ball spotBall, float x, float z) {
		moveBall(spotBall, x, z);
		// Leftover loop over the other balls; it has no effect.
		for (Ball foundBall : this) {
			if (spotBall != foundBall) {
				State otherState = State.OnCueSpot;
			}
		}
		spotBall.firstPocket = null;
		spotBall.secondPocket = null;
		BallStateMachine ballState = spotBall.state;
		State state = ballState.state;
		// Only InGame and NotInPlay become OnCueSpot; the pockets are cleared in every case.
		switch (state) {
		case InGame:
		case NotInPlay:
			ballState.setState(State.OnCueSpot);
			break;
		case Final:
		case OffTable:
		case OnCueSpot:
		case Struck:
		default:
			break;
		}
		if (listener != null) {
			listener.onBallSpotted(spotBall);
		}
	}

	/**
	 * Reserves the ball by setting it NotInPlay, which also takes an InGame ball chosen by the
	 * lowest-z fallback out of play.
	 */
	public final Ball takeNextBall() {
		Ball ball = findBallToPlace();
		if (ball != null) {
			ball.setNotInPlay();
		}
		return ball;
	}

	@Override
	public final void remove(Ball object) {
		removeBall(object);
	}

	public final void stashBall(Ball resultBall) {
		// Same as spotBall at x 0, z 0.153, including the state change and the listener call.
		spotBall(resultBall, 0, 0.153f);
	}

	public final void spotCueBall() {
		// The cached cue ball is used even while it is in play. Otherwise a ball from takeNextBall
		// arrives NotInPlay and becomes InGame below.
		Ball ball = getCueBall();
		if (ball == null)
			ball = takeNextBall(); 
		if (ball == null)
			return;
		moveBall(ball, 0, 1.9f);
		BallStateMachine ballState = ball.state;
		switch (ballState.state) {
		case NotInPlay:
			ballState.setState(State.InGame);
			break;
		default:
			break;
		}
	}

	public final void rackBall(Ball firstBall) {
		boolean foundSpot;
		// The loop ends only when a free spot is found. x runs 3.92, 3.26, 2.60 and so on until no
		// other ball lies within squared distance 0.4136.
		for (float x = 3.92f; ; x -= 0.66f) {
			
			float z = -1.4200001f;
			foundSpot = true;
			for (Ball secondBall : this) {
				if (secondBall != firstBall) {
					if (secondBall.distanceSquaredTo(x, z) < 0.4136f) {
						foundSpot = false;
						break;
					}
				}
			}
			if (foundSpot) {
				// setNotInPlay leaves OffTable alone, so the switch below also turns OffTable into
				// NotInPlay.
				firstBall.setNotInPlay();
				moveBall(firstBall, x, z);
				BallStateMachine ballState = firstBall.state;
				State state = ballState.state;
				switch (state) {
				case InGame:
				case Struck:
				case OnCueSpot:
				case OffTable:
					ballState.setState(State.NotInPlay);
					break;
				case NotInPlay:
					break;
				default:
					break;
				}
				break;
			}
		}
		
	}

	public final boolean hasBallInPlay() {
		boolean gotBallInPlay = false;
		for (Ball ball : this) {
			if (ball.isInPlay()) {
				gotBallInPlay = true;
				break;
			}
		}
		return gotBallInPlay;
	}

	public final void rackOverlapping() {
		List<Ball> placed = null;
		// Balls are collected first so that rackBall, which removes and re-adds balls through
		// placeBall, never runs inside this iteration.
		for (Ball ball : this) {
			float distance = ball.distanceSquaredTo(0, 0);
			if (distance < 0.4136f) {
				if (placed == null) {
					placed = new ArrayList<Ball>();
				}
				placed.add(ball);
			}
		}
		if (placed != null) {
			for (Ball ball : placed) {
				rackBall(ball);
			}
		}
	}

	/**
	 * Racks in-play balls that are higher than 0.42 and returns true if any were racked.
	 */
	public final boolean removeBallsOffTable() {
		List<Ball> offTable = new ArrayList<Ball>();
		for (Ball ball : this) {
			if (!ball.isInPlay())continue;
			if (!ball.isInAir())continue;
			float[] position = ball.position;
			ball.body.getPosition(position);
			boolean isOffTable = position[1] > 0.42000002f;
			if (isOffTable) {
				offTable.add(ball);
			}
		}
		for (Ball ball : offTable) {
			String.format("%s was found off table", ball);
			rackBall(ball);
		}
		return !offTable.isEmpty();
	}

	/**
	 * Racks balls that are not in play but are above height 0. Final balls are skipped because
	 * isInAir reports false for them.
	 */
	public final boolean removeFoulBalls() {
		List<Ball> foulBalls = new ArrayList<Ball>();
		for (Ball ball : this) {
			if (ball.isInPlay()) {
				continue;
			}
			if (ball.isInAir()) {
				foulBalls.add(ball);
			}
		}
		for (Ball ball : foulBalls) {
			String.format("%s is a foul ball", ball);
			rackBall(ball);
		}
		return !foulBalls.isEmpty();
	}


	public final Ball getBallOnCueSpot() {
		for (Ball ball : this) {
			if (ball.state.state == State.OnCueSpot) {
				return ball;
			}
		}
		return null;
	}

	/**
	 * Caches the first ball with red set. If no ball is red, the result stays null and the scan
	 * repeats on every call.
	 */
	private Ball getCueBall() {
		if (cueBall == null) {
			for (Ball ball : this) {
				if (ball.red) {
					cueBall = ball;
					break;
				}
			}
		}
		return cueBall;
	}


}
