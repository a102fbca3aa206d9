/*
 * Checks AudioCentral's play path through the singleton's audio: the play is posted to the main
 * thread and run by idling its looper, and the returned stream id shows whether SoundPool was
 * reached. It also checks that disabling, zero volume and shutdown each give stream id 0.
 */
package com.dalravik.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.app.AssetHolder;
import com.app.MainThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays reach Robolectric's ShadowSoundPool, which answers with stream id 1. */
@RunWith(RobolectricTestRunner.class)
public class AudioCentralTest {
    private final AudioCentral audio = AudioSingleton.INSTANCE.getAudio();
    private final SoundId click = AudioCentral.createSoundId("ballOnBall.ogg");

    /**
     * The assets let the sound file load, and the handler on the main looper is where play work is
     * posted.
     */
    @Before
    public void setUp() {
        AssetHolder.Instance.setAssets(RuntimeEnvironment.getApplication().getAssets());
        MainThread.handler = new Handler(Looper.getMainLooper());
    }

    private int play(float volume) {
        PlaybackHandle handle = new PlaybackHandle();
        // The play is posted, so it only runs, and fills the handle's stream id, once the main
        // looper is idled.
        audio.play(click, 0, volume, handle);
        shadowOf(Looper.getMainLooper()).idle();
        return handle.getStreamId();
    }

    @Test
    public void playsThroughSoundPoolOnTheMainThread() {
        assertEquals(1, play(0.5f));
    }

    @Test
    public void playsNothingWhileDisabledAtZeroVolumeOrAfterShutdown() {
        audio.setEnabled(false);
        assertEquals(0, play(1f));
        audio.setEnabled(true);
        assertEquals(0, play(0f));
        // Shutdown acts on the shared singleton, so every later play through it returns 0 as well.
        AudioSingleton.INSTANCE.shutdown();
        assertEquals(0, play(1f));
    }

    @Test
    public void aNewVolumeControllerMutesWhenDisabled() {
        VolumeController volume = new VolumeController();
        volume.setEnabled(false);
        // A disabled controller gives zero gain even for a full input of 1.
        assertEquals(0, volume.gainFor(1), 0);
    }
}
