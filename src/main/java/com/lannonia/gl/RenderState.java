/*
 * Carries per-draw material settings (two RGBA colours, light direction, parameters, extra args,
 * blending and depth flags) that ShaderPainter.applyState turns into uniforms and GL state.
 */
package com.lannonia.gl;

import android.opengl.GLES20;

public final class RenderState {

    /**
     * Alpha below 1 lowers the colour's alpha and turns blending on; otherwise the state stays
     * opaque and unblended.
     */
    static public RenderState create(int col, float alpha){
        RenderState state = new RenderState();
        state.setColour(col);
        state.colour2 = new float[]{ 1, 1, 1, 1};
        if(alpha < 1){
            state.setAlpha(alpha);
            state.blended = true;
        }
        return state;
    }

    float[] parameters;

    public float[] colour;
    public float[] colour2;

    public float[] lightDirection;

    DefaultParams args;

    public boolean
            blended;

    int blendDest
            = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    public boolean
            depthWrite = true;
    boolean
            depthTest = true;

    public void setAlpha(float alpha) {
        if(colour != null)
            colour[3] = alpha;
    }

    public void setColour(int colour){
        // Keeps only the low 24 bits as RGB and forces alpha to 1; e.g. 0xFF8000 gives {1, 0.502,
        // 0, 1}.
        this.colour = new float[]{
                ((0xFF0000 & colour) >> 16)/255f,
                ((0xFF00 & colour) >> 8)/255f,
                (0xFF & colour)/255f,
                1
        };
    }
}
