/*
 * Read access to a projection's size, matrix and far plane distance.
 */
package com.a.f.camera;

public interface Projection {
    float getWidth();

    float getHeight();

    float[] getMatrix();

    float getFar();
}
