/*
 * Used when BackendType is OFF: every call returns at once, so a handle passed to play keeps
 * stream id 0.
 */
package com.dalravik.central;

/** Audio backend that does nothing. */
final class SilentAudioBackend implements AudioBackend {
    @Override public final void prepare(SoundId sound) {}

    @Override public final void play(SoundId sound, float pan, float volume, PlaybackHandle handle) {}
    @Override public final void stop(PlaybackHandle handle) {}

    @Override public final void dispose() {}
}
