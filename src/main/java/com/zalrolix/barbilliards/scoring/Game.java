/*
 * Holds the players, whose turn it is and two best-score trackers. nextTurn banks the current
 * player's pending points, offers them to the trackers and passes the turn to the next player in
 * order.
 */
package com.zalrolix.barbilliards.scoring;

import java.util.ArrayList;

public final class Game {
	private int current = 0;
	public BestScore topScore, secondScore;
	public boolean finished;
	public long timeLimit = 5 * 60 * 1000;
	public final ArrayList<Player> players = new ArrayList<Player>();

	public int countAtLevel(final int level) {
		int result = 0;
		for (final Player p : players) {
			if (p.tally.total == level) {
				result++;
			}
		}
		return result;
	}

	/**
	 * tieList must hold at least countAtLevel(level) entries.
	 */
	public int collectAtLevel(final int level, final Player[] tieList) {
		int result = 0;
		for (final Player p : players) {
			if (p.tally.total == level) {
				tieList[result] = p;
				result++;
			}
		}
		return result;
	}

	public Player currentPlayer() {
		return players.get(current);
	}

	public void nextTurn() {
		final Player player = currentPlayer();
		// Offered before banking, so secondScore sees one turn's points: total 10 with pending 4
		// offers 4 here and 14 to topScore. Both trackers must be set first.
		secondScore.offer(player, player.tally.pending);
		player.tally.total += player.tally.pending;
		player.tally.pending = 0;
		topScore.offer(player, player.tally.total);
		current = (current + 1) % players.size();
	}

	public int maxScore() {
		int max = 0;
		for (final Player p : players) {
			max = Math.max(max, p.tally.total);
		}
		return max;
	}
}
