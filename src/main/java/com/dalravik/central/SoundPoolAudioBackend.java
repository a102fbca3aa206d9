package com.dalravik.central;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.app.AssetHolder;
import com.app.MainThread;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays sound via an Android SoundPool. Loads and manages the sounds, too.
 */
final class SoundPoolAudioBackend implements AudioBackend {
    /**
     * Map of asset names to sound pool ids, which double as what sounds are loaded.
     */
    public final HashMap<String, Integer> loadedSounds = new HashMap<>();

    /**
     * The backing sound pool, if present.
     */
    private SoundPool soundPool;

    public SoundPoolAudioBackend() {
        // Up to 20 simultaneous streams on the music stream; quality 0 is the default.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }


    /**
     * Returns the sound pool id if the sound is loaded, triggering a load first if needed.
     */
    private synchronized int loadSound(final String assetFileName) {
        // Returns -1 for every failure; callers treat any negative id as not loaded.
        if (soundPool == null) return -1;

        Integer soundPoolId = loadedSounds.get(assetFileName);
        if (soundPoolId != null) {
            return soundPoolId;
        }

        try {
            AssetManager assets = AssetHolder.Instance.getAssets();
            if (assets == null) {
                Log.e("SoundPoolAudioCentral", "AssetHolder.Instance.getAssets() == null");
                return -1;
            }

            AssetFileDescriptor afd = assets.openFd(assetFileName);
            if (afd == null) {
                Log.e("SoundPoolAudioCentral", "Failed to load the sound asset " + assetFileName);
                return -1;
            }

            // Load is asynchronous; the id is cached at once, so the asset is never reloaded.
            int sound = soundPool.load(afd, 1);
            loadedSounds.put(assetFileName, sound);
            afd.close();
            return sound;

        } catch (IOException err) {
            // Failures are not cached, so the next call retries opening the asset.
            Log.e("SoundPoolAudioCentral", "Failed to load the sound asset " + assetFileName, err);
            return -1;
        }
    }


    @Override
    public final synchronized void stop(PlaybackHandle handle) {
        // The id is read now, before posting; a play still queued on the main thread leaves it 0.
        final int streamId = handle.getStreamId();
        if (streamId == 0) {
            Log.e("SoundPoolAudioCentral", "Can't stop playback, no stream id");
            return;
        }

        MainThread.post(new Runnable() {
            @Override public void run() {
                stopStream(streamId);
            }
        });

    }

    final synchronized void stopStream(int streamId) {
        if (soundPool == null) {
            Log.w("SoundPoolAudioCentral", "Can't stop sound, no sp");
            return;
        }

        soundPool.stop(streamId);
    }


    @Override
    public final synchronized void prepare(SoundId soundId) {
        if (soundId == null) {
            Log.w("SoundPoolAudioCentral", "prepare called with null");
            return;
        }
        if (soundPool == null) {
            Log.w("SoundPoolAudioCentral", "Can't prep sound, no sound pool");
            return;
        }

        loadSound(soundId.assetFileName);
    }


    @Override
    public final synchronized void play(
            final SoundId soundId, final float pan, final float volume,
            final PlaybackHandle handle) {

        // Pan is dropped; the stream id reaches the handle only after the main thread runs this.
        MainThread.post(new Runnable() {
            @Override public void run() {
                playSound(soundId, volume, handle);
            }
        });
    }

    /** Main thread operation to actually play the sound asset, preparing it as needed. */
    final synchronized void playSound(
            SoundId soundId, float volume, PlaybackHandle handle) {

        if (soundPool == null) {
            Log.w("SoundPoolAudioCentral", "Can't play sound, no sound pool");
            return;
        }

        int sound = loadSound(soundId.assetFileName);

        // Loop count goes to SoundPool unchanged: 0 plays once, -1 loops forever.
        if (sound >= 0) {
            // Volume is capped at 1.0.
            float clampedVol = Math.min(volume, 1);

            // Pan is ignored; both channels get the same volume.
            int streamId = soundPool.play(sound, clampedVol, clampedVol, 0, soundId.loop, 1);

            // The handle gets the id even when it is 0, marking a failed play.
            if (handle != null) {
                handle.setStreamId(streamId);
            }

            if (streamId == 0) {
                Log.e("SoundPoolAudioCentral", "Playback failed");
            }
        }
    }


    @Override
    public final void dispose() {
        // Disposing releases the pool; afterwards every operation logs or returns early because
        // soundPool is null.
        release();
    }

    private synchronized void release() {
        loadedSounds.clear();

        soundPool.release();
        soundPool = null;
    }
}
