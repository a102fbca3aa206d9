/*
 * Callback that BallSet invokes after it has spotted a ball.
 */
package com.zalrolix.barbilliards.table;

public interface BallListener {
	void onBallSpotted(Ball ball);
}
