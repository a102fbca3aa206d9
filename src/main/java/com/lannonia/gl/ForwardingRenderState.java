package com.lannonia.gl;

import java.nio.FloatBuffer;

/**
 * Forwards every call to delegate, which a ShaderPainter constructor sets when it replaces this
 * object. Anyone holding the forwarder follows the newest program. Calls before any delegate is
 * set throw NullPointerException.
 */
public final class ForwardingRenderState implements Painter {

    Painter delegate;

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        delegate.setColor(r,g,b,a);
    }

    @Override
    public void draw(RenderState state, long duration) {
        delegate.draw(state, duration);
    }

    @Override
    public void setVertices(FloatBuffer value) {
        delegate.setVertices(value);
    }

    @Override
    public void setTransform(float[] view) {
        delegate.setTransform(view);
    }

    @Override
    public void setTransforms(float[] view, float[] view1) {
        delegate.setTransforms(view, view1);
    }

    @Override
    public void use() {
        delegate.use();
    }

    @Override
    public void setUniform(float[] matrix) {
        delegate.setUniform(matrix);
    }

    @Override
    public RenderState program() {
        return delegate.program();
    }

    @Override
    public boolean isLinked() {
        return delegate.isLinked();
    }

    @Override
    public void reset() {
        delegate.reset();
    }
}
