package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.table.Ball;

/**
 * Receives a ball's camera selection; the animated form also passes a ready flag.
 */
public interface BallScoreListener {
    void onCameraSelectedAnimated(Ball ball, boolean ready);
    void onCameraSelected(Ball ball);
}
