/*
 * Shows a highscore texture on a given sprite. initialize creates the texture, adds the sprite to
 * the post pass at order 7, and copies the texture state into material slot 5; apply repeats that
 * copy each frame.
 */
package com.zalrolix.barbilliards.graphics;

import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.RenderContext;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;

public final class HighscoreOverlay extends DrawableBase
{
    private HighscoreTexture hstexture;
    private final MeshHandle sprite;

    public HighscoreOverlay(MeshHandle sprite)
    {
        this.sprite = sprite;
    }

    /**
     * Needs hstexture, so it is called only after initialize creates it; the sprite must have at
     * least six material slots.
     */
    private void syncTextureOffset()
    {
        this.sprite.materials()[5] = hstexture.texture.state;
    }

    @Override
    public void apply(FrameState frameState)
    {
        syncTextureOffset();
    }

    @Override
    public void initialize(FrameState frameState)
    {
        super.initialize(frameState);

        hstexture = new HighscoreTexture();
        syncTextureOffset();
        frameState.selectQueue(false).addNode(7, sprite, frameState.transform, RenderContext.Instance.postPass, null);
    }
}
