/*
 * Renders a mesh like RenderNode, but each apply also samples the animator at the current time
 * into a 4x4 matrix and applies it to the frame's shared model transform. It then copies that
 * transform into this node's queue slot. The slot comes from RenderNode.initialize, which
 * DrawableBase.render runs before the first apply.
 */
package com.a.f.b.draw;

import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.Sampler;
import com.lannonia.gl.ModelTransform;
import com.app.render.scene.FrameState;
import com.app.render.scene.SceneComponent;
import com.app.timing.Chronometer;

/**
 * Adds timed transform operations before rendering
 *
 */
public final class MatrixNode extends RenderNode implements SceneComponent {

    /**
     * Reused scratch buffer for the animator's sample, so no array is allocated per frame.
     */
    private final float[] matrix = new float[16];
    private final Sampler animator;
    private final Chronometer clock;

    private MatrixNode(MeshHandle meshHandle, int layer, Painter painter, RenderState state, Sampler animator, boolean propagate) {
        super(meshHandle, layer, painter, state, propagate);
        this.animator = animator;
        this.clock = null;
    }

    public MatrixNode(MeshHandle meshHandle, int layer, Painter painter, RenderState state, Sampler animator, boolean propagate, byte unused) {
        this(meshHandle, layer, painter, state, animator, propagate);
    }

    @Override
    public final void apply(FrameState frameState) {
        super.apply(frameState);

        final ModelTransform t = frameState.transform;
        final long time = (clock != null) ? clock.getElapsed() : frameState.timestamp;

        // When sampleInto returns false the transform is left as it is, but the slot still
        // receives the current transform matrix below.
        if (animator.sampleInto(time, matrix)) {
            t.applyMatrix(matrix);
        }
        slot.setMatrix(t.matrix);
    }
}
