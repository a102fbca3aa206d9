/*
 * Base for nodes that put a mesh into a render queue. On the first render, initialize picks a
 * queue by layer and registers the mesh with the frame transform, painter and state, keeping the
 * returned slot. Subclasses add per-frame work in apply; detach removes the slot and dispose can
 * also dispose the parent mesh.
 */
package com.a.f.b.draw;

import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.app.render.scene.FrameState;

public abstract class RenderNode extends DrawableBase {

    protected final int layer;
    protected final Painter painter;
    protected final RenderState state;
    protected final boolean propagate;
    protected RenderQueue pool;
    protected MeshHandle parent;
    protected boolean visible = true;

    protected RenderQueue.Node slot;

    public RenderNode(MeshHandle parent, int layer, Painter painter, RenderState state, boolean propagate) {
        this.parent = parent;
        this.layer = layer;
        this.painter = painter;
        this.state = state;
        this.propagate = propagate;
    }

    @Override
    public void apply(FrameState frameState) {
    }

    @Override
    public final void initialize(FrameState frameState) {
        // Layer 5000 and above selects with true, lower layers with false; for example 4999 gives
        // false and 5000 gives true.
        pool = frameState.selectQueue(layer >= 5000);
        slot = pool.addNode(layer, parent, frameState.transform, painter, state);
        // The visible flag is copied once here; this class never pushes later changes of visible
        // to the slot.
        slot.visible = visible;
    }

    /**
     * Passes the dispose on to the parent mesh when propagation is enabled.
     */
    @Override
    public final void dispose() {
        // The parent is disposed before this node marks itself disposed.
        if (this.propagate && this.parent != null)
            this.parent.dispose();

        super.dispose();
    }

    @Override
    public final void detach() {
        // pool stays null until initialize runs, so a node detached before its first render skips
        // the removal.
        if (pool != null)
            pool.removeNode(slot);

        super.detach();
    }
}
