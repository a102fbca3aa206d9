package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.table.Ball;

/**
 * Told when a ball scores and when a ball fouls; a foul also says whether the ball was pocketed.
 */
public interface CameraStateListener {
    void onBallFoul(Ball ball, boolean pocketed);
    void onBallScored(Ball ball);
}
