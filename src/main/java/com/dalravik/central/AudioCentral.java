/*
 * Front for an AudioBackend chosen by BackendType. It drops null sounds, turns the requested
 * volume into a gain through VolumeController, and skips play when that gain is zero. Calls that
 * pass these checks go to the backend unchanged, and dispose passes straight to it.
 */
package com.dalravik.central;

import android.util.Log;

public final class AudioCentral implements AudioBackend {
    private final VolumeController volume = new VolumeController();
    private final AudioBackend backend;

    public AudioCentral(BackendType type) {
        setEnabled(true);

        switch (type) {
            case OFF:
                backend = new SilentAudioBackend();
                break;

            case SOUNDPOOL:
                backend = new SoundPoolAudioBackend();
                break;

            // DEFAULT falls through to here, so it also plays through SoundPool.
            default:
                backend = new SoundPoolAudioBackend();
        }
    }


    /** Helper method to create the SoundId holder. */
    public static SoundId createSoundId(String assetFileName) {
        // Sounds made this way have a loop value of 0.
        return new SoundId(assetFileName, /*loop=*/0);
    }


    @Override
    public final void prepare(SoundId soundId) {
        if (soundId == null) return;
        backend.prepare(soundId);
    }


    @Override
    public final void play(SoundId soundId, float pan, float requestedVolume, PlaybackHandle handle) {
        if (soundId == null) return;

        // At the full level of 3, requesting 0.5 gives 3 * 0.5 / 3 = 0.5 and requesting 2 is
        // capped at 1; when disabled the gain is 0 and nothing plays.
        float actualVolume = volume.gainFor(requestedVolume);
        if (actualVolume <= 0) return;

        backend.play(soundId, pan, actualVolume, handle);
    }


    @Override
    public final void stop(PlaybackHandle handle) {
        // A stream id of 0 means no stream was recorded for this handle; the handle itself must
        // not be null.
        if (handle.getStreamId() == 0) {
            Log.e("AudioCentral", "Can't stop playback, no stream id");
            return;
        }

        backend.stop(handle);
    }


    public final void setEnabled(boolean enabled) {
        volume.setEnabled(enabled);
    }


    @Override
    public final void dispose() {
        backend.dispose();
    }
}
