package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.sound.TickingSound;
import com.app.timing.Chronometer;
import com.app.timing.DelegatingChronometer;

/**
 * Forwards to its source chronometer while keeping the ticking sound in step. On pause the sound
 * is told after the clock pauses; on resume it is told before the clock resumes.
 */
public final class TickingPanel extends DelegatingChronometer {
    private final TickingSound sound;
    
    public TickingPanel(Chronometer source, TickingSound sound) {
        super(source);
        this.sound = sound;
    }

    @Override
    public final void pause() {
        super.pause();
        sound.onPaused();
    }

    @Override
    public final void resume() {
        sound.onResumed();
        super.resume();
    }
}
