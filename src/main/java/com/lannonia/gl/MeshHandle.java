package com.lannonia.gl;

import com.app.Tickable;

/**
 * What a RenderQueue node draws: a mesh with its own materials, one slot per part. dispose()
 * releases this handle's GPU buffers on the next flush.
 */
public interface MeshHandle extends Tickable {
    Mesh mesh();

    /**
     * The array itself, so slots can be written.
     */
    Material[] materials();

    /**
     * Sets every slot.
     */
    void setMaterial(Material m);
}
