/*
 * Draws a fixed text label as a sprite mesh laid out with the shared font. initialize creates the
 * render node; apply swaps in a new mesh only when the text differs from what was last laid out.
 */
package com.zalrolix.barbilliards.scene;

import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.a.f.font.GlyphFont;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.zalrolix.barbilliards.fonts.Fonts;

public final class NameLabel extends DrawableBase {
	private String text, lastText;
	private final float height;

	private RenderQueue.Node handle;

	public NameLabel(final String text, final float height) {
		this.text = text;
		this.height = height;
	}

	@Override
	public void apply(final FrameState frameState) {
		final String text = this.text;
		if (!text.equals(this.lastText)) {
			this.lastText = text;
			final MeshHandle mesh = Fonts.Instance.getFont().layoutText(this.lastText, 0, height, 3, 1);
			this.handle.setTarget(mesh);
		}
	}

	@Override
	public void initialize(final FrameState frameState) {
		super.initialize(frameState);
		final GlyphFont font = Fonts.Instance.getFont();
		this.lastText = this.text;
		final MeshHandle mesh = font.layoutText(this.lastText, 0, height, 3, 1);
		// apply writes through this handle, so initialize must run before it.
		this.handle = frameState.selectQueue(true).addNode(1, mesh, frameState.transform, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState);
	}
}
