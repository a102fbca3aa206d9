package com.zalrolix.barbilliards.graphics;

import android.graphics.Color;

import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;

/**
 * Makes an object fade out by drawing a copy of it whose alpha drops over time.
 */
public final class FadeOutEffect extends DrawableBase
{
    private RenderQueue.Node sourceNode;
    private RenderState paint;
    private final Painter painter;
    private final int layerIndex = 5001;
    private final float maxAlpha;
    private final float fadeDurationMs;
    private RenderQueue.Node node;
    private long startTime;
    private float[] matrix = new float[16];

    public FadeOutEffect(RenderQueue.Node node, Painter painter)
    {
        // A null painter falls back to the source node's own state. node must not be null.
        this.painter = painter != null ? painter : node.painter;
        sourceNode = node;
        // The matrix is copied now, so later movement of the source does not move the fading copy.
        System.arraycopy(sourceNode.matrix, 0, matrix, 0, 16);
        paint = new RenderState();
        RenderState otherPaint = sourceNode.extra;
        if (otherPaint != null)
        {
            paint.lightDirection = otherPaint.lightDirection;
            paint.colour = otherPaint.colour;
            paint.colour2 = otherPaint.colour2;
        }
        paint.blended = true;
        paint.setColour(Color.WHITE);
        float alpha = 0.5f;
        paint.setAlpha(alpha);
        maxAlpha = alpha;
        // alpha = 0.5 * (1 - age / 2000). For example, age 1000 gives 0.25. The division is in
        // float because fadeDurationMs is a float.
        fadeDurationMs = 2000f;
    }

    @Override
    public void apply(FrameState frameState)
    {
        long age = frameState.timestamp - startTime;
        // Once past 2000 ms the copy is hidden and taken out of its queue, and the effect removes
        // itself from the scene.
        if (age > fadeDurationMs)
        {
            node.visible = false;
            frameState.selectQueue(true).removeNode(node);
            frameState.scene.remove(this);
        }
        else
        {
            float alpha = maxAlpha * (1 - age / fadeDurationMs);
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void initialize(FrameState frameState)
    {
        super.initialize(frameState);
        RenderQueue layer = frameState.selectQueue(true);
        int sortOrder = layerIndex;
        RenderQueue.Node created = layer.new Node();
        created.setMatrix(matrix);
        // The copy draws the same mesh as the source. Its sort order 5001 puts it after the
        // shadows' 5000.
        created.setTarget(sourceNode.target);
        RenderQueue.Node.setOrder(created, sortOrder);
        created.painter = painter;
        created.extra = paint;
        layer.insertSorted(created);
        node = created;
        // Age counts from initialize, not from construction.
        startTime = frameState.timestamp;
    }
}
