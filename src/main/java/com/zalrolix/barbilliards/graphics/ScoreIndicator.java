/*
 * Shows a score sprite above a pocket that rises and fades. The constructor bakes the pocket's x/z
 * into the geometry and sets a blended colour. initialize adds the node and records the start
 * time. apply raises the sprite and lowers its alpha over 3000 ms, then removes the indicator from
 * the scene. detach removes the node and disposes the mesh. scoreTexture maps fixed score values
 * to pre-baked materials.
 */
package com.zalrolix.barbilliards.graphics;

import android.graphics.Color;

import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.table.Pocket;

/**
 * Displays a floating score number above a pocket that rises and fades out.
 */
public final class ScoreIndicator extends DrawableBase
{
    private final MeshHandle sprite;
    private RenderState paint;
    private RenderQueue layer;
    private RenderQueue.Node node;
    private final float riseSpeed;
    private long startTime;

    /**
     * Full alpha for the first 1000 ms, then a 2000 ms fade, for a 3000 ms lifetime.
     */
    private final long holdMs = 1000, fadeMs = 2000;
    private final long lifetimeMs = holdMs + fadeMs;

    public ScoreIndicator(GeometrySource geometry, Pocket pocket, boolean red)
    {
        float[] localTmp = new float[4];
        pocket.body.getPosition(localTmp);
        // The pocket's height is dropped, so all vertical movement comes from the rise in apply.
        GeometryOps.translate(geometry, localTmp[0], 0f, localTmp[2]);
        sprite = new Mesh(geometry, "Score indicator");
        paint = new RenderState();
        paint.blended = true;
        paint.depthWrite = false;
        int colour;
        if (red)
        {
            colour = 0xffff7f7f; // light red
        }
        else
        {
            colour = Color.WHITE;
        }
        paint.setColour(colour);
        paint.lightDirection = new float[]{0f, 0f, -1f, 1f};
        // Rise speed is 1.4 units per second for a red ball, 1.0 otherwise. After 1.5 s a red ball's
        // score has risen 2.1.
        int distance = red ? 14 : 10;
        riseSpeed = distance * 0.1f;
    }

    /** Returns a material object that displays a pre-baked texture onto a sprite. */
    public static Material scoreTexture(int score)
    {
        int index;
        switch (score)
        {
            case 10:
                index = R.raw.score10;
                break;
            case 20:
                index = R.raw.score20;
                break;
            case 30:
                index = R.raw.score30;
                break;
            case 50:
                index = R.raw.score50;
                break;
            case 100:
                index = R.raw.score100;
                break;
            case 200:
                index = R.raw.score200;
                break;
            // Any other score, for example 40, falls back to Material.DEFAULT.
            default:
                return Material.DEFAULT;
        }
        return Material.ofIndex(index);
    }

    @Override
    public void apply(FrameState frameState)
    {
        long elapsed = frameState.timestamp - startTime;
        // The check is strict, so at exactly 3000 ms one last frame is drawn at alpha 0.
        if (elapsed > lifetimeMs)
        {
            frameState.scene.remove(this);
        }
        else
        {
            // The rise is linear in time: a white score has risen 2.5 after 2500 ms.
            frameState.transform.translate(0f, elapsed / 1000f * riseSpeed, 0f);
            // Before 1000 ms the raw value is above 1 and is clamped; at 2000 ms it is 1 -
            // 1000/2000 = 0.5, and at 3000 ms it is 0.
            float alpha = Math.min(1.0f, 1.0f - (elapsed - holdMs) / (float) fadeMs);
            alpha *= 1.0f;
            paint.setAlpha(alpha);
            node.setMatrix(frameState.transform.matrix);
        }
    }

    @Override
    public void initialize(FrameState frameState)
    {
        super.initialize(frameState);
        layer = frameState.selectQueue(true);
        node = layer.addNode(5002, sprite, frameState.transform, RenderContext.Instance.spritePass, paint);
        startTime = frameState.timestamp;
    }

    @Override
    public void dispose()
    {
        sprite.dispose();
        super.dispose();
    }

    @Override
    public void detach()
    {
        // layer is null before initialize, and in that case only the mesh is disposed.
        if (layer != null)
        {
            layer.removeNode(node);
        }
        dispose();
        super.detach();
    }
}
