/*
 * Base GLSurfaceView renderer that rebuilds per-context state. Each surface creation or change
 * gets a new DisplayId and a fresh GlStateCache, and a change also pushes the new size into the
 * shared Viewport. On creation it then runs the subclass setup, flushes VboManager and builds the
 * TextureManager from the builder's specs. Last, it loads the large font and notifies each
 * registered RenderCallback. onDrawFrame does nothing here.
 */
package com.a.f.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.a.collect.WeakList;
import com.lannonia.gl.DisplayId;
import com.lannonia.gl.Viewport;
import com.lannonia.gl.VboManager;
import com.a.f.font.FontProvider;
import com.app.render.scene.InputManager;
import com.a.f.texture.GlStateCache;
import com.a.f.texture.TextureManager;
import com.a.f.texture.TextureManager.TextureBuilder;
import com.a.f.texture.TextureManager.TextureEntry;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base renderer that resets the GL state cache and builds the textures when the surface is created
 */
public abstract class GlRenderer implements GLSurfaceView.Renderer {

    protected DisplayId displayId = new DisplayId();
    protected final TextureBuilder textureSpecs;
    protected final InputManager inputManager;
    protected final Context context;

    /**
     * Null until the first onSurfaceCreated has built it.
     */
    protected TextureManager textureCache;

    public GlRenderer(Context context, InputManager inputManager, TextureBuilder textureSpecs) {
        this.context = context;
        this.inputManager = inputManager;
        this.textureSpecs = textureSpecs;
    }

    protected abstract void setup();

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        displayId = new DisplayId();
        // Replacing the cache drops every remembered binding, so the first calls after a resize
        // reach GL again.
        GlStateCache.init();
        Viewport.Instance.setSize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        displayId = new DisplayId();
        GlStateCache.init();

        // setup runs after the cache reset, so GL work it does through GlStateCache starts from
        // the fresh sentinels.
        setup();

        VboManager.Instance.flushAll();

        final TextureBuilder specs = this.textureSpecs;
        int count = specs.entries.size();
        // One GL name is allocated per spec, duplicates included; specs for ids 7, 9 and 7
        // generate three names.
        TextureManager textures = new TextureManager(specs.context, count, specs.ownsTextures, (byte) 0);
        // The first entry for a key wins; its list position becomes the texture index
        for (int i = 0; i < count; i++) {
            TextureEntry entry = new TextureEntry(specs.entries.get(i));
            int key = entry.key;
            // For ids 7, 9, 7 the table ends with 7 at index 0 and 9 at index 1, and the third
            // spec adds nothing.
            if (textures.entries.get(key) == null) {
                entry.index = i;
                textures.entries.put(key, entry);
            }
        }
        // The cache is published only after every entry has been inserted.
        textureCache = textures;

        FontProvider.Instance.getLargeFont();

        // Callbacks are notified last, after textures and the font are ready, in the registry's
        // iteration order.
        for (RenderCallback r : RendererRegistry.getRegistry())
            r.onCreate();
    }

    public interface RenderCallback {
        void onCreate();

        void onDispose();
    }

    public static final class RendererRegistry {

        /**
         * Static, so every renderer instance shares one registry.
         */
        private static final WeakList<RenderCallback> registry = new WeakList<RenderCallback>();

        public static WeakList<RenderCallback> getRegistry() {
            return registry;
        }

        /**
         * Calls onDispose on each callback in the registry; nothing here removes them from it.
         */
        public static void disposeAll() {
            for (RenderCallback r : registry)
                r.onDispose();
        }
    }
}
