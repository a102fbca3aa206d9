package com.lannonia.gl;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Buffers of a mesh as uploaded by VboData, one vertex and one index buffer per part. Meshes are
 * identity keys.
 */
public interface MeshData {
    int bufferCount();

    int[] indexCounts();

    FloatBuffer[] vertexBuffers();

    ShortBuffer[] indexBuffers();

    /**
     * True uploads as GL_STATIC_DRAW, false as GL_DYNAMIC_DRAW.
     */
    boolean isStatic();
}
