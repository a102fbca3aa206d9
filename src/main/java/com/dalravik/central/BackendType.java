/*
 * Picks AudioCentral's backend: OFF is silent, the others use SoundPool.
 */
package com.dalravik.central;

public enum BackendType {
    DEFAULT,
    OFF,
    SOUNDPOOL
}
