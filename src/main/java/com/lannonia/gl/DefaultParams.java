package com.lannonia.gl;

/**
 * p_args_1 (height, speed, spread, shape) and p_args_2 (size, particle shape).
 */
final class DefaultParams {
    final float[] values = {8f, 0.48f, 2f, 1f, 1f, 0f};
}
