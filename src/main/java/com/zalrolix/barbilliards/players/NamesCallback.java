package com.zalrolix.barbilliards.players;

/**
 * Reports the names picked for a game together with its length in minutes.
 */
public interface NamesCallback {
	void onNamesChosen(String[] names, final int minutes);
}
