/*
 * Perspective projection. The frustum half-height is zoom times half of clipNear, the half-width
 * is that times the viewport aspect, and the far plane is 24000. With the defaults (zoom 0.5, near
 * 2) the top edge is at 0.5.
 */
package com.a.f.camera;

import android.opengl.Matrix;

public final class FrustumProjection extends ProjectionBase implements Projection {
    public FrustumProjection(float width, float height) {
        this(width, height, 1f / 2f, 2f);
    }

    public FrustumProjection(float width, float height, float zoom, float clipNear) {
        super(width, height, clipNear);
        Matrix.frustumM(matrix, 0, -aspect * zoom * halfSize, aspect * zoom * halfSize, -1 * zoom * halfSize, 1 * zoom * halfSize, clipNear, far);
    }
}
