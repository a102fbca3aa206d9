/*
 * Mirrors part of the GL state so that requests repeating the current depth function, buffer
 * binding, program or texture skip the GL call. This only stays correct if every such change goes
 * through this class. init replaces the shared instance with a fresh one whose -1 sentinels make
 * the next depth, buffer and texture call reach GL.
 */
package com.a.f.texture;

import android.opengl.GLES20;

import com.lannonia.gl.Painter;

/**
 * Tracks OpenGL render state to remove redundant OpenGL operations.
 */
public final class GlStateCache {
    /**
     * Shared instance, replaced by init; GlRenderer calls init on each surface creation and
     * change.
     */
    public static GlStateCache instance;

    /**
     * A -1 in a slot means the binding is unknown; bindTexture tracks slot 0, for unit
     * GL_TEXTURE0.
     */
    private final int[] textureIds = new int[10];

    public boolean cullFaceEnabled = false;
    public boolean depthTestOn = false;

    public int depthFunc = -1;
    public int activeId;
    public int activeTexture = -1;

    private int boundBuffer = -1;
    private int boundTarget;
    private Painter currentShader;

    {
        for (int i = 0; i < textureIds.length; i++)
            textureIds[i] = -1;
    }

    public GlStateCache() {
    }

    public static void init() {
        instance = new GlStateCache();
    }

    public final void setDepthFunc(int func) {
        // Depth testing is turned on by the first call and never turned off here.
        if (!depthTestOn) {
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            depthTestOn = true;
        }

        if (func != depthFunc) {
            GLES20.glDepthFunc(func);
            this.depthFunc = func;
        }
    }

    public final void bindBuffer(int type, int vbo) {
        // Each target keeps its own binding, so the call is skipped only for the same id on the
        // same target as the last call.
        if (boundBuffer != vbo || boundTarget != type) {
            GLES20.glBindBuffer(type, vbo);
            boundBuffer = vbo;
            boundTarget = type;
        }
    }

    public final boolean setProgram(Painter nextShader) {
        boolean dirty = false;
        // The old painter is reset before the new one is used; the result is true only when the
        // program actually changed.
        if (nextShader != currentShader) {
            if (currentShader != null)
                currentShader.reset();

            if (nextShader != null)
                nextShader.use();

            currentShader = nextShader;
            dirty = true;
        }
        return dirty;
    }

    public final void bindTexture(int id) {
        if (id != textureIds[0]) {
            // Whenever a new id is bound, GL_TEXTURE0 is also made the active unit, replacing any
            // other unit the caller chose.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            textureIds[0] = id;
        }
    }

}
