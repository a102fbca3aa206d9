/*
 * A named player with its own tally; toString puts "Player " in front of the name.
 */
package com.zalrolix.barbilliards.scoring;

public final class Player {
	public final Tally tally = new Tally();
	public final String name;

	public Player(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "Player " + name;
	}
}
