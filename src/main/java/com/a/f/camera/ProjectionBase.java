/*
 * Holds the fields shared by projections: a 16-float matrix that subclasses fill, the width and
 * height given, and values derived in the constructor. The far plane is fixed at 24000, and
 * halfSize is half the size argument.
 */
package com.a.f.camera;

import com.lannonia.gl.Viewport;

public abstract class ProjectionBase implements Projection {

    protected final float[] matrix = new float[16];
    protected final float width;
    protected final float height;
    protected final float far;
    protected final float size;
    protected final float aspect;
    protected final float halfSize;

    public ProjectionBase(float width, float height, float size) {
        this.width = width;
        this.height = height;
        this.size = size;
        this.far = 24000f;
        // The aspect ratio is read from Viewport.Instance when the projection is built, and this
        // class never refreshes it.
        this.aspect = Viewport.Instance.width / Viewport.Instance.height;
        this.halfSize = size / 2f;
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final float getHeight() {
        return height;
    }

    @Override
    public final float[] getMatrix() {
        // Returns the array itself, so callers read and can change the live matrix.
        return matrix;
    }

    @Override
    public final float getFar() {
        return far;
    }
}
