package com.app.render.scene;

import com.lannonia.gl.Quad;

/**
 * Filled by BaseScene.addEntry; tickable and renderer are null unless handler implements them.
 */
public final class SceneEntry {
    public TapHandler handler;
    Tickable tickable;
    public RenderListener renderer;
    public Quad quad;
}
