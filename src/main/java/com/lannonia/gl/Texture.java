/*
 * Holds a CPU bitmap and canvas for drawing, and uploads the result as a GL texture. Callers go
 * create, allocate, draw on canvas, then upload or finish; transition enforces that order by
 * throwing when stage is not the expected one. The GL name survives later uploads until create
 * clears it. Upload either keeps the bitmap or recycles it through release.
 */
package com.lannonia.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.a.f.texture.GlStateCache;

/**
 * A bitmap drawn on the CPU and uploaded as a GL texture. stage: 0 new or released, 1 created,
 * 2 allocated (drawable), 3 uploaded.
 */
public class Texture {

    public final int width, height;
    private final boolean argb, smoothing;
    public Bitmap bitmap;
    public Canvas canvas;
    /**
     * Colour the new bitmap is filled with in allocate.
     */
    public int clearColor;
    public int textureId;
    /**
     * Counts uploads since the last create, which sets it back to 0.
     */
    public int uploadCount;
    public int stage;
    /**
     * The material showing this texture once uploaded.
     */
    public Material state;

    /**
     * Defaults to a 512 by 256 ARGB texture with linear filtering.
     */
    public Texture() {
        this(true, 512, 256, true);
    }

    public Texture(boolean argb, int width, int height, boolean smoothing) {
        this.argb = argb;
        this.width = width;
        this.height = height;
        this.smoothing = smoothing;
    }

    /**
     * Throws, leaving stage unchanged, unless stage equals from.
     */
    protected final void transition(int from, int to) {
        if (stage != from) {
            throw new IllegalStateException("Texture in stage " + stage + ", expected " + from);
        }
        stage = to;
    }

    /**
     * Forgets the GL name, so the next upload makes one in the current context.
     */
    public void create() {
        stage = 1;
        textureId = 0;
        uploadCount = 0;
    }

    public void allocate() {
        transition(1, 2);
        // When argb is false, ALPHA_8 keeps only alpha, one byte per pixel.
        bitmap = Bitmap.createBitmap(width, height, argb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
        bitmap.eraseColor(clearColor);
        canvas = new Canvas(bitmap);
    }

    /**
     * Runs on the GL thread. Without keepBitmap the bitmap is recycled.
     */
    public void upload(boolean keepBitmap) {
        transition(2, 3);
        // A name is generated only on the first upload after create; later uploads reuse it.
        if (textureId == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        GlStateCache.instance.bindTexture(textureId);
        int filter = smoothing ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        // Clamping stops edge texels from being blended with the opposite edge under linear
        // filtering.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        uploadCount++;
        state = Material.ofIndex(-textureId);
        if (!keepBitmap) {
            release();
            // release leaves stage at 0, so it is put back to 3 to mark the texture as uploaded.
            stage = 3;
        }
    }

    public void finish() {
        upload(false);
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
        stage = 0;
    }
}
