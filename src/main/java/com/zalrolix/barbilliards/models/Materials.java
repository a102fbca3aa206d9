/*
 * Holds two shared render states, built once in static initialisers: an opaque default and a
 * blended variant. Both are given the same light array reference, so a change to its contents
 * affects both.
 */
package com.zalrolix.barbilliards.models;

import com.lannonia.gl.RenderState;

public final class Materials {
    public static RenderState getDefaultMaterial() {
        return defaultMaterial;
    }

    public static RenderState getTransparentMaterial() {
        return transparentMaterial;
    }

    private static final float[] lightPosition = new float[] { 0.0f, 1.0f, -0.5f, 1.0f };

    private final static RenderState defaultMaterial;
    static {
        defaultMaterial = new RenderState();
        defaultMaterial.lightDirection = lightPosition;
    }

    private final static RenderState transparentMaterial;
    static {
        transparentMaterial = new RenderState();
        transparentMaterial.blended = true;
        transparentMaterial.lightDirection = lightPosition;
    }
}
