package com.zalrolix.barbilliards;

/**
 * Four-float holder; the array is package-visible and starts zeroed.
 */
public final class Vector4 {
    float values[] = new float[4];
}
