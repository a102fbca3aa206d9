/*
 * Returns at once for a null score or one keyed with Key.EMPTY.
 */
package com.zalrolix.barbilliards.scoring;

import com.app.animation.Key;
import com.zalrolix.barbilliards.GameFlags;

public final class BestScoreNotifier {
	public static void notifyBestChanged(final BestScore score) {
		if (score == null || score.key == Key.EMPTY) {
			return;
		}
		GameFlags.isTestMode();
	}
}
