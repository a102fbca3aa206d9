package com.lannonia.gl;

import java.nio.FloatBuffer;

/**
 * A shader pass as SceneRenderer drives it.
 */
public interface Painter {
    /**
     * Enables the vertex attributes.
     */
    void enableAttributes();

    /**
     * The part's colour (myColour2).
     */
    void setColor(float r, float g, float b, float a);

    void applyState(RenderState state, long time);

    /**
     * Null reads the attributes from the bound buffer.
     */
    void setVertices(FloatBuffer vertices);

    void setTransform(float[] mvp);

    void setTransforms(float[] modelView, float[] eye);

    void use();

    void setWorldMatrix(float[] world);

    /**
     * The state used when a node has none.
     */
    RenderState defaultState();

    boolean isLinked();

    /**
     * Disables the vertex attributes.
     */
    void reset();
}
