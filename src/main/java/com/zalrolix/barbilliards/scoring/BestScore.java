/*
 * Keeps the highest value offered for a key, and the player who reached it.
 */
package com.zalrolix.barbilliards.scoring;

import com.app.animation.Key;

public final class BestScore {
	public final Key key;
	public int score;
	public Player holder;

	public BestScore(final Key key) {
		this.key = key;
	}

	public void offer(final Player player, final int value) {
		// Ties keep the earlier holder, and values of zero or less never set one.
		if (value > this.score) {
			this.score = value;
			this.holder = player;
		}
	}
}
