package com.zalrolix.barbilliards.game;

import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.zalrolix.barbilliards.BallCameraListener;
import com.zalrolix.barbilliards.table.Peg;

public final class PegPocketNotifier extends DrawableBase {

	private final Peg peg;
	private boolean wasInPocket;
	private final BallCameraListener listener;

	public PegPocketNotifier(Peg peg, BallCameraListener listener) {
		this.peg = peg;
		this.listener = listener;
	}

	/**
	 * Reports a peg once per visit to a hole, and only after it is knocked over. Leaving the
	 * hole re-arms it.
	 */
	@Override
	public void apply(FrameState frameState) {

		if (!peg.inHole) {
			wasInPocket = false;
		}

		else if (!wasInPocket) {
			if (peg.isKnockedOver()) {

				listener.onPegFoul(peg);
				wasInPocket = true;

			}
		}
	}
}
