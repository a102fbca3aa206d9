/*
 * Wraps a GeometrySource both as MeshData for buffer upload and as a MeshHandle with one material
 * slot per part. Handles made by createFrom point back to the original through shared, reusing its
 * geometry and name while keeping their own material array. The buffer methods build new direct
 * buffers from the source arrays on every call.
 */
package com.lannonia.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * A geometry source ready for GL, drawn through its own materials.
 */
public final class Mesh implements MeshHandle, MeshData {

    public final Material[] materials;
    /**
     * This mesh itself when built from geometry, or the original when made by createFrom, so every
     * handle of one geometry reports the same Mesh.
     */
    private final Mesh shared;
    private final GeometrySource geometry;
    private final String name;

    public Mesh(GeometrySource g) {
        this(g, "Mesh");
    }

    public Mesh(GeometrySource g, String name) {
        this.geometry = g;
        this.name = name;
        this.shared = this;
        // Slots are filled once here, so later changes to the source's materials are not seen.
        this.materials = new Material[g.partCount()];
        for (int i = 0; i < materials.length; i++) {
            materials[i] = g.material(i);
        }
    }

    /**
     * Every part of this mesh shows the texture; g keeps its own materials.
     */
    public Mesh(GeometrySource g, int texture, String name) {
        this(g, name);
        setMaterial(Material.ofIndex(texture));
    }

    private Mesh(Mesh shared) {
        this.geometry = shared.geometry;
        this.name = shared.name;
        this.shared = shared;
        // A new array holding the same Material objects; since Material is immutable, only slot
        // assignments differ between handles.
        this.materials = shared.materials.clone();
    }

    /**
     * A new handle on the same mesh (and so the same GPU buffers) with its own copy of the
     * materials.
     */
    public static MeshHandle createFrom(MeshData m) {
        // Casts m to Mesh, so another MeshData implementation throws ClassCastException; linking
        // to m.shared rather than m keeps every handle one step from the original.
        return new Mesh(((Mesh) m).shared);
    }

    @Override
    public Mesh mesh() {
        return shared;
    }

    @Override
    public Material[] materials() {
        return materials;
    }

    @Override
    public void setMaterial(Material m) {
        Arrays.fill(materials, m);
    }

    @Override
    public void dispose() {
        VboManager.release(this);
    }

    @Override
    public int bufferCount() {
        return geometry.partCount();
    }

    @Override
    public int[] indexCounts() {
        int[] counts = new int[bufferCount()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = geometry.indices(i).length;
        }
        return counts;
    }

    @Override
    public FloatBuffer[] vertexBuffers() {
        FloatBuffer[] buffers = new FloatBuffer[bufferCount()];
        for (int i = 0; i < buffers.length; i++) {
            float[] v = geometry.vertices(i);
            // 4 bytes per float in native byte order; put leaves the position at the end of the
            // buffer.
            buffers[i] = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(v);
        }
        return buffers;
    }

    @Override
    public ShortBuffer[] indexBuffers() {
        ShortBuffer[] buffers = new ShortBuffer[bufferCount()];
        for (int i = 0; i < buffers.length; i++) {
            short[] s = geometry.indices(i);
            // 2 bytes per short, with the position again left at the end after put.
            buffers[i] = ByteBuffer.allocateDirect(s.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer().put(s);
        }
        return buffers;
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
