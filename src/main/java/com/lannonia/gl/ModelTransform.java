/*
 * Keeps a column-major model-view matrix that callers reset, then compose with translations or
 * further matrices, each applied on the right. isIdentity stays true only until a change.
 */
package com.lannonia.gl;

import android.opengl.Matrix;

/**
 * The running model-view transform. Every change clears isIdentity.
 */
public final class ModelTransform {

    public final float[] matrix = new float[16];
    /**
     * Free for callers' use.
     */
    public final float[] inverse = new float[16];
    public boolean isIdentity;
    private final float[] temp = new float[16];

    public ModelTransform() {
        reset();
    }

    public void reset() {
        Matrix.setIdentityM(matrix, 0);
        isIdentity = true;
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
        isIdentity = false;
    }

    /**
     * matrix = matrix x m.
     */
    public void applyMatrix(float[] m) {
        // multiplyMM must not write into one of its inputs, so the product goes to temp and is
        // copied back.
        Matrix.multiplyMM(temp, 0, matrix, 0, m, 0);
        System.arraycopy(temp, 0, matrix, 0, 16);
        isIdentity = false;
    }

    public void applyTransform(Matrix4 m) {
        applyMatrix(m.values);
    }
}
