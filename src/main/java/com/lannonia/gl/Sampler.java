package com.lannonia.gl;

/**
 * Writes a 4x4 matrix for the time into target; false leaves it unused.
 */
public interface Sampler {
    boolean sampleInto(long time, float[] target);
}
