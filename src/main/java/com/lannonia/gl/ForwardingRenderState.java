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
    public void enableAttributes() {
        delegate.enableAttributes();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        delegate.setColor(r,g,b,a);
    }

    @Override
    public void applyState(RenderState state, long time) {
        delegate.applyState(state, time);
    }

    @Override
    public void setVertices(FloatBuffer value) {
        delegate.setVertices(value);
    }

    @Override
    public void setTransform(float[] mvp) {
        delegate.setTransform(mvp);
    }

    @Override
    public void setTransforms(float[] modelView, float[] eye) {
        delegate.setTransforms(modelView, eye);
    }

    @Override
    public void use() {
        delegate.use();
    }

    @Override
    public void setWorldMatrix(float[] matrix) {
        delegate.setWorldMatrix(matrix);
    }

    @Override
    public RenderState defaultState() {
        return delegate.defaultState();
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
