package com.lannonia.gl;

/**
 * Geometry in parts. Each vertex is 8 floats (x, y, z, nx, ny, nz, u, v) and the indices of a part
 * form a triangle list.
 */
public interface GeometrySource {
    int partCount();

    float[] vertices(int part);

    short[] indices(int part);

    Material material(int part);
}
