/*
 * Draws a flat blended shadow sprite under one ball. initialize adds a single node to the blended
 * queue. Each apply then moves that node under the ball's x/z, and hides it when the ball is too
 * low or outside the table. dispose takes the node out again. apply does nothing before initialize
 * or after dispose, because the node is null then.
 */
package com.zalrolix.barbilliards.graphics;

import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.app.physics.world.PositionSource;
import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.TableBounds;

/**
 * Renders shadows for balls that are above the surface of the table.
 */
public final class BallShadow extends DrawableBase
{
    /**
     * Holder class, so the mesh is built the first time initialize reads sprite, and every
     * BallShadow shares that one mesh.
     */
    private static final class ShadowAssets
    {
        private static final MeshHandle sprite;

        static
        {
            // A unit square from -0.5 to 0.5, turned -90 degrees about the X axis, then scaled to
            // 0.56 across.
            Quad geometry = new Quad(-0.5F, -0.5F, 1f, 1f);
            GeometryOps.rotate(geometry, -90f, 1f, 0f, 0f);
            GeometryOps.scale(geometry, 0.56f);
            Mesh mesh = new Mesh(geometry, "Ball Shadow");
            mesh.setMaterial(Material.ofIndex(R.raw.ballshadow));
            sprite = mesh;
        }
    }

    private final PositionSource source;
    private RenderQueue layer;
    RenderQueue.Node shadowNode;
    private final float[] tmpPosition = new float[4];

    public BallShadow(PositionSource source)
    {
        this.source = source;
    }

    @Override
    public void apply(FrameState frameState)
    {
        if (shadowNode != null)
        {
            source.getPosition(tmpPosition);
            final float gap = 0.28f;
            // diff is 0 at or above height 0.28, so the shadow shows for heights above 0.08: at
            // 0.2 diff is -0.08 and it shows, at 0.05 diff is -0.23 and it is hidden.
            float diff = Math.min(0, tmpPosition[1] - gap);
            boolean visible = diff > -0.2f && TableBounds.isInsideTable(tmpPosition[0], tmpPosition[2]);
            shadowNode.visible = visible;
            if (visible)
            {
                // Only the ball's x/z are used, so the shadow stays at table height however high
                // the ball rises.
                frameState.transform.translate(tmpPosition[0], 0.010000001F, tmpPosition[2]); // just above the table
                shadowNode.setMatrix(frameState.transform.matrix);
            }
        }
    }

    @Override
    public void initialize(FrameState frameState)
    {
        super.initialize(frameState);
        RenderState paint = new RenderState();
        paint.blended = true;
        paint.depthWrite = false;
        layer = frameState.selectQueue(true);
        // No depth writes, so the shadow does not hide anything drawn after it at order 5000.
        shadowNode = layer.addNode(5000, ShadowAssets.sprite, frameState.transform, RenderContext.Instance.spritePass, paint);
    }

    @Override
    public void dispose()
    {
        super.dispose();

        // A second dispose, or a dispose before initialize, skips the removal.
        if (layer != null && shadowNode != null)
        {
            layer.removeNode(shadowNode);
            shadowNode = null;
            layer = null;
        }
    }
}
