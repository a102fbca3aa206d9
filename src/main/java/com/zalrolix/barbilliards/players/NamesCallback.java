package com.zalrolix.barbilliards.players;

/**
 * Reports the names picked for a game together with best.
 */
public interface NamesCallback {
	void onNamesChosen(String[] names, final int best);
}
