package com.dalravik.central;

import com.app.Disposable;

/**
 * dispose() comes from Disposable; play's handle may be null when no stop is needed.
 */
public interface AudioBackend extends Disposable {
    /**
     * Loads and caches the sound for fast play later.
     */
    void prepare(SoundId soundId);

    /**
     * Starts playing the sound, optionally tracking it in the given query.
     */
    void play(SoundId soundId, float pan, float volume, PlaybackHandle query);

    /**
     * Stops a sound being played with the query object.
     */
    void stop(PlaybackHandle query);
}
