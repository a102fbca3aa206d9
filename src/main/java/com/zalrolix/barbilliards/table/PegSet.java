/*
 * Holds pegs and resets one by re-adding it to the shared body manager, then restoring its start
 * position.
 */
package com.zalrolix.barbilliards.table;

import com.zalrolix.barbilliards.BallCollection;
import com.app.physics.world.BodyManager;

public final class PegSet extends BallCollection<Peg> {

	private final BodyManager bodyManager;

	public PegSet(BodyManager bodyManager) {
		this.bodyManager = bodyManager;
	}

	public final void resetPeg(Peg peg) {
		peg.addTo(bodyManager);
		peg.resetPosition();
	}

}
