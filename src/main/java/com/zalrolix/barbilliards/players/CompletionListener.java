/*
 * Callback with a single no-argument notice that some work finished.
 */
package com.zalrolix.barbilliards.players;

public interface CompletionListener {
	void onComplete();
}
