/*
 * A peg records its body's position at construction as startPosition. It uses that position to
 * find nearby balls, to restore itself with a sleeping body, and to judge whether it has fallen.
 * The scored and inHole flags are public for callers, and resetPosition clears inHole.
 */
package com.zalrolix.barbilliards.table;

import com.renlano.bullet.RigidBody;
import com.zalrolix.barbilliards.TableObject;
import com.app.physics.world.PhysicalObject;
import com.bravotix.camera.Camera;

import java.util.ArrayList;

public final class Peg extends TableObject {

	public Peg(PhysicalObject body, boolean black, Camera camera) {
		super(body, camera);
		body.getPosition(startPosition);
		this.black = black;
	}

	public boolean scored;
	public boolean inHole;
	public final boolean black;
	public float[] startPosition = new float[4];

	public final ArrayList<Ball> findBallsNear(Iterable<Ball> ballSet) {
		ArrayList<Ball> found = null;
		for (Ball ball : ballSet) {
			// Uses a squared-distance threshold of 0.1168 at ball height. It returns null, not an
			// empty list, when no ball is that close.
			if (ball.distanceSquaredTo(startPosition[0], startPosition[2]) < 0.1168f) {
				if (found == null) {
					found = new ArrayList<Ball>();
				}
				found.add(ball);
			}
		}
		return found;
	}
	
	public final void resetPosition() {
		PhysicalObject body = this.body;
		body.getMotionState().reset(startPosition[0], startPosition[1], startPosition[2]);
		RigidBody rigidBody = body.getBody();
		rigidBody.reset();
		rigidBody.deactivate();
		inHole = false;
	}
	
	public final boolean isKnockedOver() {
		// For example, a peg that starts at 0.5 and is now at 0.35 has dropped 0.15, which is more
		// than 0.1, so it counts as knocked over.
		return startPosition[1] - getY() > 0.1f;
	}
	
	@Override
	public final String toString() {
		return String.format("%s Peg", black ? "Black" : "White");
	}

}
