package com.dalravik.central;

public enum AudioSingleton {
    INSTANCE;

    private AudioCentral audio;

    public final synchronized AudioCentral getAudio() {
        if (audio == null) {
            audio = new AudioCentral(BackendType.DEFAULT);
        }
        return audio;
    }

    /**
     * dispose() on the SoundPool backend releases the pool; a later getAudio builds a new instance.
     */
    public final synchronized void shutdown() {
        if (audio != null) {
            audio.dispose();
            audio = null;
        }
    }
}
