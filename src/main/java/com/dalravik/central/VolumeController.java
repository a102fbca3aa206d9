package com.dalravik.central;

/**
 * Scales requested volumes by a fixed level; disabling sets the level to zero.
 */
final class VolumeController {
    private int volume = 3;
    private boolean enabled = true;

    public final synchronized float gainFor(float requestedVolume) {
        if (volume == 0 || requestedVolume <= 0) return 0;
        // Level 3 is unity: request 0.5 gives 3*0.5/3 = 0.5; results cap at 1.
        return Math.min(1, (volume * requestedVolume) / 3f);
    }


    public final synchronized void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;

        this.enabled = enabled;
        volume = this.enabled ? 3 : 0;
    }
}
