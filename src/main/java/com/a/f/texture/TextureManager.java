/*
 * Generates a fixed number of GL texture names up front and holds a table of texture entries keyed
 * by resource id. TextureBuilder collects ids and wrap modes, which GlRenderer turns into those
 * entries. loadBitmap decodes a resource into a Bitmap and closes the stream in a finally block.
 * The constructor calls glGenTextures, so it must run where a GL context is current, such as
 * GlRenderer.onSurfaceCreated.
 */
package com.a.f.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import com.app.resource.ResourceStreamLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Allocates GL texture names and loads texture bitmaps from resources.
 */
public final class TextureManager {
    /**
     * Keyed by resource id; SparseArray maps int keys without boxing them.
     */
    public final SparseArray<TextureEntry> entries = new SparseArray<TextureEntry>();
    private final Context context;

    public final boolean ownsTextures;
    public int lastKey;
    public int lastTextureId;

    public final int[] textureIds;


    private TextureManager(Context context, int size, boolean ownsTextures) {
        this.context = context;
        this.textureIds = new int[size];
        this.ownsTextures = ownsTextures;

        // Names are generated once, one per slot; for size 3, textureIds gets three names at
        // indexes 0 to 2, which TextureEntry.index refers to.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
    }

    public TextureManager(Context context, int size, boolean ownsTextures, byte unused) {
        this(context, size, ownsTextures);
    }

    public final Bitmap loadBitmap(int id) {
        final InputStream in = ResourceStreamLoader.INSTANCE.loadResource(context.getResources(), id);
        try {
            // decodeStream returns null for data it cannot decode, so callers must handle a null
            // bitmap.
            return BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            Log.e("TextureManager", "Out of memory loading the texture " + Integer.toString(id));
            // The error is logged with the resource id and then rethrown, so the caller still sees
            // it.
            throw e;
        } finally {
            try {
                // A failure while closing the stream is ignored so that it cannot hide the decode
                // result or error.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static final class TextureBuilder {
        /**
         * Order matters: GlRenderer uses each spec's list position as its texture index, and a
         * repeated id keeps its first position.
         */
        public final ArrayList<TextureParams> entries = new ArrayList<TextureParams>();
        public final Context context;
        public boolean ownsTextures;

        public TextureBuilder(Context context) {
            this.context = context;
        }

        public final TextureBuilder addEntry(int drawable) {
            TextureParams p = new TextureParams((byte) 0);
            p.key = drawable;
            // Every entry added through the builder gets GL_REPEAT on both axes.
            p.wrapS = GLES20.GL_REPEAT;
            p.wrapT = GLES20.GL_REPEAT;

            entries.add(p);
            return this;
        }

        public static final class TextureParams {
            int key, wrapS, wrapT;

            private TextureParams() {
            }

            TextureParams(byte unused) {
                this();
            }
        }
    }

    public static final class TextureEntry {
        public int key, wrapS, wrapT, index;
        public boolean uploaded;

        /**
         * Only the key and wrap modes are copied; index stays 0 and uploaded stays false until the
         * caller sets them.
         */
        public TextureEntry(TextureBuilder.TextureParams e) {
            key = e.key;
            wrapS = e.wrapS;
            wrapT = e.wrapT;
        }
    }
}
