package com.zalrolix.barbilliards.menus;

import com.app.render.scene.MainScene;

/**
 * Abstract scene base sharing two RGBA colours: a translucent dimmed blue for inactive controls
 * and opaque white for the highlighted one.
 */
public abstract class ColorScheme extends MainScene {

    protected final static float[] dimmedColor = new float[] { 0.0f, 0.0f, 0.5f, 0.8f };
    protected final static float[] whiteColor = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };

    protected ColorScheme() {
    }

}
