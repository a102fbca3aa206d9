/*
 * Builds a 4x4 matrix with android.opengl.Matrix for a scale, rotation or translation and passes
 * it to transform, which rewrites every vertex of every part in place. Each 8-float vertex has its
 * position and normal updated together, and the same source is returned so calls can be chained.
 */
package com.lannonia.gl;

import android.opengl.Matrix;

/**
 * Changes the vertex arrays of every part in place and returns the same source.
 */
public final class GeometryOps {

    private GeometryOps() {
    }

    public static GeometrySource scale(GeometrySource g, float s) {
        return scaleAxes(g, s, s, s);
    }

    public static GeometrySource scaleAxes(GeometrySource g, float sx, float sy, float sz) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.scaleM(m, 0, sx, sy, sz);
        return transform(g, m);
    }

    public static GeometrySource rotate(GeometrySource g, float degrees, float x, float y, float z) {
        float[] m = new float[16];
        // Rotates by degrees around the axis (x, y, z), with no translation.
        Matrix.setRotateM(m, 0, degrees, x, y, z);
        return transform(g, m);
    }

    public static GeometrySource translate(GeometrySource g, float x, float y, float z) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, x, y, z);
        return transform(g, m);
    }

    /**
     * m is column-major. Positions take m with w = 1; normals take its inverse transpose with
     * w = 0 and are renormalised (a zero normal stays zero).
     */
    public static GeometrySource transform(GeometrySource g, float[] m) {
        float[] inverse = new float[16];
        float[] n = new float[16];
        Matrix.invertM(inverse, 0, m, 0);
        Matrix.transposeM(n, 0, inverse, 0);
        for (int p = 0; p < g.partCount(); p++) {
            float[] v = g.vertices(p);
            // Expects v.length to be a multiple of 8, matching the GeometrySource vertex layout.
            for (int i = 0; i < v.length; i += 8) {
                apply(m, v, i, 1);
                // Offset 3 is the normal; w = 0 drops the translation column, so moving geometry
                // leaves normals unchanged.
                apply(n, v, i + 3, 0);
                float x = v[i + 3], y = v[i + 4], z = v[i + 5];
                // Scaling by 2 makes the inverse transpose a scale by 0.5, so normal (0, 0, 1)
                // becomes (0, 0, 0.5) and is divided back to (0, 0, 1).
                float length = (float) Math.sqrt(x * x + y * y + z * z);
                if (length != 0) {
                    v[i + 3] = x / length;
                    v[i + 4] = y / length;
                    v[i + 5] = z / length;
                }
            }
        }
        return g;
    }

    private static void apply(float[] m, float[] v, int i, float w) {
        float x = v[i], y = v[i + 1], z = v[i + 2];
        // Column-major, so m[12], m[13] and m[14] are the translation and count only when w is 1.
        v[i] = m[0] * x + m[4] * y + m[8] * z + m[12] * w;
        v[i + 1] = m[1] * x + m[5] * y + m[9] * z + m[13] * w;
        v[i + 2] = m[2] * x + m[6] * y + m[10] * z + m[14] * w;
    }
}
