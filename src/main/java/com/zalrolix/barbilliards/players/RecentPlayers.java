/*
 * Keeps up to five recent player names, newest first, with no duplicates, loaded from a
 * '|'-separated preference string.
 */
package com.zalrolix.barbilliards.players;

import com.zalrolix.barbilliards.Preferences;

import java.util.ArrayList;

public final class RecentPlayers {
	ArrayList<String> names = new ArrayList<String>();

	public void load(final Preferences prefs) {
		names.clear();
		final String s = prefs.prefs.getString("players", "");
		final String[] split = s.split("\\|");
		for (final String name : split) {
			// Each name goes to the front, so the list ends up in the reverse of the stored order.
			addName(name);
		}
	}

	public void addName(final String s) {
		if (s.startsWith("Player"))
			return;
		if (s == null || "".equals(s))
			return;
		while (names.contains(s)) {
			names.remove(s);
		}
		// Example: with [A,B,C,D,E], adding F drops E and gives [F,A,B,C,D].
		while (names.size() >= 5) {
			final String name = names.get(names.size() - 1);
			names.remove(name);
		}
		names.add(0, s);
	}

	public String[] getNames() {
		return names.toArray(new String[names.size()]);
	}
}
