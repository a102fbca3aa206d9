/*
 * Wraps one ball's physics body with its play state and pockets, and answers position questions
 * about it. Each position query refills the shared position buffer from the body, so values read
 * from it are only as fresh as the last call.
 */
package com.zalrolix.barbilliards.table;

import com.zalrolix.barbilliards.TableObject;
import com.zalrolix.barbilliards.game.BallStateMachine;
import com.zalrolix.barbilliards.game.BallStateMachine.State;
import com.app.render.scene.SceneComponent;
import com.app.physics.world.PhysicalObject;
import com.bravotix.camera.Camera;

public final class Ball extends TableObject {

	public final String name;
	public final boolean red;
	public Pocket firstPocket;
	public Pocket secondPocket;
	public final BallStateMachine state;
	/**
	 * Scratch buffer that every body.getPosition call overwrites; BallSet also reads it directly
	 * after refilling it.
	 */
	float[] position = new float[4];
	SceneComponent sceneComponent;
	
	public Ball(String name, PhysicalObject body, SceneComponent sceneComponent, boolean red, Camera camera) {
		super(body, camera);
		this.name = name;
		this.red = red;
		this.state = new BallStateMachine(this);
		this.sceneComponent = sceneComponent;
	}
	
	public final float distanceSquaredTo(float x, float z) {
		float dx, dy, dz;
		body.getPosition(position);
		dx =  position[0] - x;
		// Height is measured against 0.28, the height placeBall resets balls to. For example, a
		// ball at (1, 0.28, 2) measured from (0, 0) gives 5.
		dy = position[1] - 0.28f;
		dz = position[2] - z;
		return dx*dx + dy*dy + dz*dz;
	}
	
	@Override
	public final float getY() {
		body.getPosition(position);
		return position[1];
	}

	/**
	 * Only Struck moves to InGame; every other state is left unchanged.
	 */
	public final void setInGame() {
		switch (state.state) {
		case NotInPlay:
		case OffTable:
		case Final:
			break;
		case Struck:
			state.setState(State.InGame);
			break;
		case InGame:
		case OnCueSpot:
		default:
			break;
				
		}
	}
	
	/**
	 * Struck, InGame and OnCueSpot drop to NotInPlay, while NotInPlay, OffTable and Final stay as
	 * they are.
	 */
	public final void setNotInPlay() {
		switch (state.state) {
		case NotInPlay:
		case OffTable:
		case Final:
			break;
		case Struck:
		case InGame:
		case OnCueSpot:
			state.setState(State.NotInPlay);
			break;
		default:
			break;
				
		}
	}
	
	public final boolean isInAir() {
		boolean inAir = false;
		// A Final ball reports false without reading its body.
		if (state.state != State.Final) {
			body.getPosition(position);
			inAir = position[1] > 0;
		}
		return inAir;
	}
	
	public final boolean isInPlay() {
		State current = state.state;
		return current == State.InGame || current == State.Struck || current == State.OnCueSpot;
	}
	
	public final boolean isNearTable() {
		body.getPosition(position);
		return position[1] <= 0.23f;
	}

	@Override
	public final String toString() {
		return String.format("%s Ball(%s)", red ? "Red" : "White", name);
	}
}
