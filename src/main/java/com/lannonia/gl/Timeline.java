/*
 * Declares a time-driven value that can be sampled, reset and seeked.
 */
package com.lannonia.gl;

public interface Timeline {
    float sample(long time);

    void reset();

    void seek(long time);
}
