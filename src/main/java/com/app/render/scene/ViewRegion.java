package com.app.render.scene;

import com.lannonia.gl.Quad;

public final class ViewRegion {
    public final int width;
    public final int height;
    /**
     * NONE marks an absent region, with -1 sizes and no quad.
     */
    public static final ViewRegion NONE = new ViewRegion(null, -1, -1);
    private final Quad quad;

    public ViewRegion(Quad quad, int width, int height) {
        this.quad = quad;
        this.width = width;
        this.height = height;
    }
}
