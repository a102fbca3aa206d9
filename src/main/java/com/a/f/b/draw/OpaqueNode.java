/*
 * RenderNode with no per-frame work that always passes dispose on to its mesh, because propagation
 * is fixed to true.
 */
package com.a.f.b.draw;

import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderState;
import com.app.render.scene.SceneComponent;

public final class OpaqueNode extends RenderNode implements SceneComponent {
    public OpaqueNode(MeshHandle meshHandle, int layer, Painter painter, RenderState state) {
        super(meshHandle, layer, painter, state, true);
    }
}
