package com.zalrolix.barbilliards;

/**
 * Single callback invoked when a timed period runs out.
 */
public interface UpdateListener {
    void onTimeUp();
}
