package com.app.render.scene;

import com.lannonia.gl.Quad;

public final class Pointer {
    public final int x;
    public final int y;
    /**
     * NONE marks an absent pointer, at -1, -1 with no quad.
     */
    public static final Pointer NONE = new Pointer(null, -1, -1);
    private final Quad quad;

    public Pointer(Quad quad, int x, int y) {
        this.quad = quad;
        this.x = x;
        this.y = y;
    }
}
