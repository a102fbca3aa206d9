package com.dalravik.central;

import com.app.Tickable;

/**
 * dispose() comes from Tickable; play's handle may be null when no stop is needed.
 */
public interface AudioBackend extends Tickable {
    /**
     * Loads and caches the sound for fast play later.
     */
    void prepare(SoundId soundId);

    /**
     * Starts playing the sound, optionally tracking it in the given handle.
     */
    void play(SoundId soundId, float pan, float volume, PlaybackHandle handle);

    /**
     * Stops a sound being played with the handle.
     */
    void stop(PlaybackHandle handle);
}
