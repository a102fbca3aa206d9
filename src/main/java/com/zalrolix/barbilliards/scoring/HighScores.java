package com.zalrolix.barbilliards.scoring;

import android.content.SharedPreferences;

import com.zalrolix.barbilliards.Preferences;

public final class HighScores {
	/**
	 * Writes under SCORE_<index>_PLAYER and _VALUE when nothing positive is stored or the new
	 * score is higher. A score of 0 has no holder and is not written.
	 */
	public static void saveIfBest(final BestScore score) {
		final Preferences prefs = Preferences.INSTANCE;
		final BestScore existing = new BestScore(score.key);
		final String prefix = String.format("SCORE_%d_", score.key.index);
		existing.offer(new Player(prefs.prefs.getString(prefix + "PLAYER", "")), prefs.prefs.getInt(prefix + "VALUE", 0));
		if (score.holder != null && (existing.score <= 0 || existing.score < score.score)) {
			final SharedPreferences.Editor editor = Preferences.INSTANCE.prefs.edit();
			final String saveKey = String.format("SCORE_%d_", score.key.index);
			editor.putString(saveKey + "PLAYER", score.holder.name);
			editor.putInt(saveKey + "VALUE", score.score);
			editor.commit();
		}
	}
}
