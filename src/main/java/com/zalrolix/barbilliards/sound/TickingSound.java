package com.zalrolix.barbilliards.sound;

import com.app.gl.GameActivity;
import com.dalravik.central.AudioSingleton;
import com.dalravik.central.PlaybackHandle;

/**
 * Starts and stops one playback of the ticking sound and carries it across app pauses. playing
 * records whether it should be sounding: onPaused stops playback but leaves playing set, and
 * onResumed clears it and calls start so playback begins again. Every method synchronizes on the
 * instance.
 */
public final class TickingSound implements GameActivity.LifecycleListener {
    public boolean enabled = true;
    private boolean playing;
    private final PlaybackHandle player = new PlaybackHandle();
    
    public final synchronized void start() {
        if (!playing) {
            // When disabled, start does nothing and playing stays false, so a later pause and
            // resume will not start the sound either.
            if (enabled) {
                AudioSingleton.INSTANCE.getAudio().play(SoundEffects.instance.ticking, 
                        0f,
                        1f,
                        player);
                playing = true;
            }
        }
    }
    
    public final synchronized void stop() {
        if (playing) {
            AudioSingleton.INSTANCE.getAudio().stop(player);
            playing = false;
        }
    }
    
    @Override
    public final synchronized void onPaused() {
        if (playing) {
            stop();
            // remember it was playing so that onResumed restarts it
            playing = true;
        }
    }
    
    @Override
    public final synchronized void onResumed() {
        if (playing)
        {
            playing = false;
            start();
        }
    }
}
