package com.lannonia.gl;

/**
 * Copies of a quad, same rectangle, showing the upper or the lower half of the image.
 */
public final class SplitGeometry {

    private SplitGeometry() {
    }

    public static GeometrySource upper(Quad q) {
        return half(q, 0f);
    }

    public static GeometrySource lower(Quad q) {
        return half(q, 0.5f);
    }

    private static GeometrySource half(Quad q, float v0) {
        Quad copy = q.scaledCopy(1);
        copy.mode = q.mode;
        copy.setTexCoords(new float[]{0, 1, v0, v0 + 0.5f});
        return copy;
    }
}
