package com.zalrolix.barbilliards.sound;

import com.dalravik.central.AudioBackend;
import com.dalravik.central.AudioCentral;
import com.dalravik.central.AudioSingleton;
import com.dalravik.central.SoundId;

/**
 * Creates the three sound ids once, when the class initialises, and exposes them through the
 * single instance. addToEngine prepares them on the audio backend. The ticking id is built
 * directly with -1, unlike the two effects made through createSoundId, and is package-visible for
 * TickingSound.
 */
public final class SoundEffects {
    public static SoundEffects instance;
    static {
        instance = new SoundEffects();
    }
    
    private SoundEffects() {
        AudioSingleton.INSTANCE.getAudio();
        
        ballOnBall = AudioCentral.createSoundId("ballOnBall.ogg");
        ballOnPeg = AudioCentral.createSoundId("ballOnPeg.ogg");
        ticking = new SoundId("ticking.ogg", -1);
    }
    
    public final void addToEngine() {
        AudioBackend audio = AudioSingleton.INSTANCE.getAudio();
        
        audio.prepare(ballOnBall);
        audio.prepare(ballOnPeg);
        audio.prepare(ticking);
    }
    
    public final SoundId ballOnBall, ballOnPeg;
    final SoundId ticking;
}
