/*
 * Clamps a float into 0 to 1; NaN passes through unchanged.
 */
package com.lannonia.gl;

public final class MathUtils {

    private MathUtils() {
    }

    public static float clamp01(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }
}
