package com.app.render.scene;

import com.lannonia.gl.Quad;

/**
 * Set by BaseScene.addEntry; releaseListener and renderer are null unless handler implements them.
 */
public final class SceneEntry {
    public Updatable handler;
    Tickable releaseListener;
    public RenderListener renderer;
    public Quad quad;
}
