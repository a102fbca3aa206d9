/*
 * Runs each frame and waits until every in-play ball has stopped and no moving peg sits in a hole.
 * It then moves the TurnStateMachine from BallsInPlay to ObjectsStopped, and that call comes
 * straight back into onTurnStateChanged to settle the shot. Settling racks stray or blocking
 * balls, resets fallen pegs, puts the next ball on the cue spot, applies penalties to the tally,
 * and then passes the turn, continues it, or ends the game. While objects move, onBallScored,
 * onBallFoul and onPegFoul build up the shared counters, and settling clears them. The ShotTimer
 * is polled each frame; once it expires, scored or pocket-fouled balls go straight to
 * balls.removeBall.
 */
package com.zalrolix.barbilliards.game;

import android.util.Log;

import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometryPair;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.app.render.scene.FrameState;
import com.app.render.scene.NestedScene;
import com.a.f.b.draw.DrawableBase;
import com.app.timing.Chronometer;
import com.app.gl.Toasts;
import com.zalrolix.barbilliards.BallCameraListener;
import com.zalrolix.barbilliards.CameraDirector;
import com.zalrolix.barbilliards.CameraStateListener;
import com.zalrolix.barbilliards.PlayEventListener;
import com.zalrolix.barbilliards.Preferences;
import com.zalrolix.barbilliards.UpdateListener;
import com.zalrolix.barbilliards.sound.TickingSound;
import com.zalrolix.barbilliards.game.BallStateMachine.State;
import com.zalrolix.barbilliards.game.TurnStateMachine.TurnState;
import com.zalrolix.barbilliards.graphics.OrbitCamera;
import com.zalrolix.barbilliards.graphics.ScoreIndicator;
import com.zalrolix.barbilliards.models.TableScene;
import com.zalrolix.barbilliards.table.Ball;
import com.zalrolix.barbilliards.table.BallSet;
import com.zalrolix.barbilliards.table.Peg;
import com.zalrolix.barbilliards.table.PegSet;
import com.zalrolix.barbilliards.table.Pocket;
import com.zalrolix.barbilliards.scoring.BestScoreNotifier;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.HighScores;
import com.zalrolix.barbilliards.scoring.Tally;

import java.util.ArrayList;

/**
 * Counts fouls (foulCount) and scored balls for the current shot while objects move. When
 * everything stops it settles the turn, then resets the counters.
 */
public final class GameMonitor extends DrawableBase implements CameraStateListener, BallCameraListener,
		PlayEventListener, UpdateListener {

	private final BallSet balls;
	private final PegSet pegs;
	private final CameraDirector cameraDirector;
	public final TurnStateMachine turnState;
	private final Game scoreboard;
	private final ShotTimer shotTimer;
	private final Chronometer clock;
	private final long startTime;
	private final OrbitCamera shotCamera;
	private final NestedScene gameScene;
	private final TickingSound tickingSound;

	/**
	 * Only the first peg foul of a shot sets one of these two counters; blackPegFouls decides at
	 * settle whether the whole total is lost.
	 */
	private int whitePegFouls;
	private int blackPegFouls;
	private int scoredBalls;
	/**
	 * Only foulCount > 0 is tested, so one foul and several fouls have the same effect.
	 */
	private int foulCount;

	/**
	 * Set during each settle when exactly one ball is left in the set.
	 */
	private boolean lastBallOnTable;

	public GameMonitor(BallSet balls, PegSet pegs, Game scoreboard, Chronometer clock, OrbitCamera shotCamera,
			NestedScene gameScene, TickingSound tickingSound, CameraDirector cameraDirector) {
		this.balls = balls;
		this.pegs = pegs;
		this.scoreboard = scoreboard;
		this.clock = clock;
		// The machine gets this object as its listener, so every setState it receives re-enters
		// onTurnStateChanged before returning.
		this.turnState = new TurnStateMachine(this, this.clock);

		shotTimer = new ShotTimer(this, this.clock, scoreboard.timeLimit);

		startTime = this.clock.getElapsed();

		this.shotCamera = shotCamera;

		this.gameScene = gameScene;
		this.tickingSound = tickingSound;

		this.cameraDirector = cameraDirector;
	}

	/**
	 * Every logged foul bumps foulCount, so it also passes the turn when objects stop.
	 */
	private void logFoul(String message) {

		foulCount++;

		Toasts.showToast(message);
	}

	/**
	 * Calling isActive here can itself fire onTimeUp on the first check after the limit.
	 */
	private boolean hasTimedOut() {
		return !shotTimer.isActive();
	}

	@Override
	public void onTimeUp() {

		tickingSound.stop();
		tickingSound.enabled = false;
	}

	@Override
	public void apply(FrameState frameState) {

		// Called for its side effect. The first call after the limit runs out fires onTimeUp.
		shotTimer.isActive();

		// Everything stopped?
		boolean areBallsStopped = true;
		for (Ball ball : balls) {
			// A ball that is still moving but out of play does not hold up settling.
			if (ball.getRigidBody().isActive() && ball.isInPlay()) {
				areBallsStopped = false;
				break;
			}
		}

		if (areBallsStopped) {

			boolean arePegsStopped = true;
			boolean pegInHole = false;
			for (Peg peg : pegs) {
				if (peg.getRigidBody().isActive()) {
					arePegsStopped = false;
					break;
				}
			}
			// Pegs are scanned for holes only while some peg still moves. A moving peg in a hole
			// delays settling; moving pegs elsewhere do not, and they are reset at 450.
			if (!arePegsStopped) {
				for (Peg peg : pegs) {
					if (peg.inHole) {
						pegInHole = true;
						break;
					}
				}
			}

			if (!pegInHole) {

				// While time remains, a cue-spot ball that is still active near the table makes
				// the camera follow it and skips settling this frame. Once time runs out, this
				// wait is dropped.
				if (shotTimer.isActive()) {

					// Did we select a ball to move?
					boolean ballSelected = false;
					for (Ball ball : balls) {
						if (ball.state.state == State.OnCueSpot) {
							ballSelected = true;
							break;
						}
					}

					if (!ballSelected) {

						Ball cueBall = balls.getBallOnCueSpot();
						if (cueBall != null) {
							if (cueBall.getRigidBody().isActive() && cueBall.isNearTable()) {
								cameraDirector.cueBall = cueBall;
								return;
							}
						}

					}
				}

				cameraDirector.cueBall = null;

				// Move to the next turn?
				switch (turnState.state) {
				case BallsInPlay:
					// setState calls back into onTurnStateChanged(ObjectsStopped) before it returns.
					turnState.setState(TurnStateMachine.TurnState.ObjectsStopped);
					break;
				case WaitingForNextPlayer:
				case WaitingForNextShot:
					// Wait a second in this state before waiting for the cue
					long timeInState = clock.getElapsed() - turnState.stateEnteredAt;
					// Example: a state entered at 5000 on the clock moves to WaitingForCue on the
					// first frame after 6000.
					if (timeInState > 1000) {
						turnState.setState(TurnState.WaitingForCue);
					}
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	public void onTurnStateChanged(TurnState newState) {
		switch (newState) {
		case GameEnded:
			gameScene.updateHud();
			break;
		case ObjectsStopped:

			// Struck balls that hit nothing
			int missedBalls = 0;
			for (Ball ball : balls) {
				switch (ball.state.state) {
				// A ball still Struck when everything has stopped hit nothing. It goes back to
				// InGame, and however many such balls there are, only one foul is logged.
				case Struck:
					ball.state.setState(State.InGame);
					missedBalls++;
					break;
				}
			}

			if (missedBalls > 0) {
				logFoul("Foul: You must hit a ball, lose your break!");
			}

			// Balls blocking pockets?

			{
				// Blockers are collected first and racked afterwards, so racking does not change
				// the set being iterated.
				ArrayList<Ball> blockers = new ArrayList<Ball>();
				for (Ball ball : balls) {
					if (ball.isInPlay() && ball.isNearTable()) {
						blockers.add(ball);
					}
				}
				for (Ball blocker : blockers) {
					String.format("%s was blocking a pocket", blocker);
					balls.rackBall(blocker);
				}
			}

			{
				boolean hasOffTable = balls.removeBallsOffTable();
				if (hasOffTable) {
					logFoul("Foul: A ball is off the table");
				}
			}

			balls.removeFoulBalls();

			// Pegs sunk?
			for (Peg peg : pegs) {

				// A knocked-over peg adds a foul here on top of any onPegFoul count. A peg in a
				// hole that is not knocked over is only cleared: nearby balls are racked and the
				// peg is reset.
				boolean knockedOver = peg.isKnockedOver();
				// A knocked-over peg is a foul counted here. A black one sets blackPegFouls,
				// which later clears the whole total.
				if (knockedOver || peg.inHole) {

					if (knockedOver) {
						foulCount++;
						if (peg.black) {
							blackPegFouls++;
						}
					}
					ArrayList<Ball> nearBalls = peg.findBallsNear(balls);
					if (nearBalls != null) {
						for (Ball ball : nearBalls) {
							balls.rackBall(ball);
						}
					}
					pegs.resetPeg(peg);
				}
			}

			{
				// Reset pegs that are still moving
				for (Peg peg : pegs) {
					if (peg.getRigidBody().isActive()) {
						pegs.resetPeg(peg);
					}
				}
			}

			balls.rackOverlapping();

			// Balls that fell below the table or are off the table. A copy is walked, because
			// racking moves the ball within the set.
			for (Ball ball : new ArrayList<Ball>(balls.balls)) {
				// Balls at or below this height count as fallen and are racked.
				boolean belowTable = ball.getY() <= -7.6650004f;
				boolean offTable = ball.state.state == State.OffTable;
				if (belowTable || offTable) {
					balls.rackBall(ball);
				}
			}

			for (Ball ball : balls) {
			}

			// Counted after all racking and removal, so it reflects only the balls still in the
			// set.
			int ballsLeft = balls.balls.size();

			if (ballsLeft >= 2) {
				if (!balls.hasBallInPlay()) {
					balls.spotCueBall();
				}
			}

			if (ballsLeft > 0) {
				// If no next ball is found, a warning is logged with only the first remaining
				// ball.
				Ball ball = balls.takeNextBall();
				if (ball == null) {
					Log.w("GameMonitor", "Ball for cue spot not found");
					for (Ball remaining : balls) {
						Log.w("GameMonitor", remaining.toString());
						break;
					}
				} else {
					balls.stashBall(ball);
				}
			}

			// With exactly one ball left, each white peg is reset and woken unless it is already
			// scored and out of a hole. An unscored peg first has its start position moved once,
			// for example x = 2.1 becoming 3.2 and y dropping by 0.6. The scored flag stops later
			// settles from scaling the position again.
			lastBallOnTable = ballsLeft == 1;
			if (lastBallOnTable) {

				for (Peg peg : pegs) {
					if (peg.black) {
						continue;
					}
					if (peg.scored && !peg.inHole) {
						continue;
					}

					if (!peg.scored) {
						peg.scored = true;

						peg.startPosition[0] *= 1.5238096f;
						peg.startPosition[1] -= 0.6f;
						peg.startPosition[2] *= 0.7311828f;
					}

					peg.resetPosition();
					peg.getRigidBody().activate();
				}

			}

			// Near-table balls are woken so the physics picks up any positions changed during
			// settling.
			for (Ball ball : balls) {
				if (ball.isNearTable()) {
					ball.getRigidBody().activate();
				}
			}

			// A foul, or no ball scored, passes the turn on
			boolean nextPlayer;

			// Any foul zeroes pending, and a black peg foul also zeroes total. A shot with no foul
			// and no scored ball passes the turn but leaves the tally alone.
			if (foulCount > 0 || scoredBalls == 0) {
				nextPlayer = true;

				if (foulCount > 0) {

					boolean loseTotal = blackPegFouls > 0;

					Tally tally = scoreboard.currentPlayer().tally;
					if (loseTotal) {
						tally.total = 0;
						tally.pending = 0;
					} else {
						tally.pending = 0;
					}

				}

				scoreboard.nextTurn();

			} else {
				nextPlayer = false;
			}

			// The counters are cleared before the end-of-game check, so the next shot starts from
			// zero either way.
			foulCount = 0;
			scoredBalls = 0;
			blackPegFouls = 0;
			whitePegFouls = 0;

			// An empty set ends the game: the turn advances, GameEnded re-enters this method to
			// update the HUD, and both scores go to the high-score store.
			if (balls.balls.size() == 0) {
				scoreboard.nextTurn();
				turnState.setState(TurnState.GameEnded);
				HighScores.saveIfBest(scoreboard.topScore);
				HighScores.saveIfBest(scoreboard.secondScore);
				BestScoreNotifier.notifyBestChanged(scoreboard.secondScore);
				BestScoreNotifier.notifyBestChanged(scoreboard.topScore);
				break;
			}

			// Moving to WaitingForNextPlayer re-enters this method and refreshes the HUD;
			// WaitingForNextShot does not.
			switch (turnState.state) {
			case ObjectsStopped:
				if (nextPlayer) {
					turnState.setState(TurnState.WaitingForNextPlayer);
				} else {
					turnState.setState(TurnState.WaitingForNextShot);
				}
				break;
			}
			break;
		case WaitingForNextPlayer:
			gameScene.updateHud();
			break;
		}
	}

	@Override
	public void onBallScored(Ball ball) {

		// After a foul in this shot, scoring is ignored, but the timed-out removal below still
		// applies.
		if (foulCount == 0) {
			scoredBalls++;
			Tally tally = scoreboard.currentPlayer().tally;
			int scoreValue;
			// Points come from the secondPocket number, and a null pocket scores 0. A red ball
			// doubles them, so pocket 5 adds 10 to pending.
			Pocket pocket = ball.secondPocket;
			if (pocket != null) {
				scoreValue = pocket.number;
			} else {
				scoreValue = 0;
			}
			if (ball.red) {
				tally.pending += (scoreValue * 2);
			} else {
				tally.pending += scoreValue;
			}

			String.format("%s has scored in pocket %s", ball, pocket);

			boolean showAnimation = Preferences.INSTANCE.prefs.getBoolean("indicators", true);
			if (showAnimation) {

				boolean red = ball.red;

				ScoreIndicator drawable;
				if (pocket == null) {
					drawable = null;
				} else {
					Material texture = ScoreIndicator.scoreTexture(scoreValue);
					// If no texture exists for the value, the one for half the value is used, for
					// example 10 gives 5.
					if (Material.DEFAULT.equals(texture)) {
						int halfScore = scoreValue / 2;
						texture = ScoreIndicator.scoreTexture(halfScore);
					}
					GeometrySource geometrySource = TableScene.createColoredBox(texture, 1);

					GeometryOps.translate(geometrySource, 0.5f, -1, 0);

					// A red ball gets a second box below the first, and both are drawn as one
					// pair.
					if (red) {
						GeometrySource secondBox = TableScene.createColoredBox(texture, 1);
						GeometryOps.translate(secondBox, 0.5f, -1.7f, 0);
						geometrySource = new GeometryPair(geometrySource, secondBox);
					}

					drawable = new ScoreIndicator(geometrySource, pocket, red);
				}

				if (drawable != null) {
					gameScene.getComponents().add(drawable);
				}

			} else {

				Toasts.showToast(String.format("Scored %d%s", scoreValue, ball.red ? " x2" : ""));
			}
		}

		if (hasTimedOut()) {
			balls.removeBall(ball);
		}

	}

	@Override
	public void onBallFoul(Ball ball, boolean isPocketed) {

		foulCount++;

		if (isPocketed && hasTimedOut()) {
			balls.removeBall(ball);
		}
	}

	@Override
	public void onPegFoul(Peg peg) {

		foulCount++;

		// Only the first peg foul of a shot picks the penalty. A white peg first keeps the total
		// safe even if a black peg falls later, but each call still adds to foulCount.
		if ((blackPegFouls <= 0) && (whitePegFouls <= 0)) {

			if (peg.black) {
				String message = "Foul: Black peg, lose your entire score!";

				blackPegFouls++;

				Toasts.showToast(message);
			} else {

				whitePegFouls++;
				String message = "Foul: White peg, lose your break score!";
				Toasts.showToast(message);
			}

		} else if (peg.black) {
			String message = "Black peg over, but white peg was first, so score is safe!";
			Toasts.showToast(message);
		}

	}
}
