/*
 * Holds one lazily built glyph font tied to the renderer's lifetime. The enum constant registers
 * itself with the renderer registry when first used, builds the font in onCreate, and on dispose
 * frees each font and clears it so the next getFont call builds it again.
 */
package com.zalrolix.barbilliards.fonts;

import com.lannonia.gl.Viewport;
import com.a.collect.WeakList;
import com.a.f.font.CharsetType;
import com.a.f.font.GlyphFont;
import com.a.f.view.GlRenderer.RenderCallback;
import com.a.f.view.GlRenderer.RendererRegistry;

public enum Fonts implements RenderCallback {
	Instance;

	private GlyphFont titleFont, font, digitFont;

	private Fonts() {
		final WeakList<RenderCallback> registry = RendererRegistry.getRegistry();
		registry.register(this);
	}

	@Override
	public void onCreate() {
		getFont();
	}

	@Override
	public void onDispose() {
		if (titleFont != null) {
			titleFont.dispose();
			titleFont = null;
		}
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (digitFont != null) {
			digitFont.dispose();
			digitFont = null;
		}
	}

	public GlyphFont getFont() {
		if (font == null) {
			// The font is built from the viewport's projection and pixel size, so the viewport
			// must be set up before the first call.
			font = new GlyphFont("CFMarieEve-Regular.ttf", Viewport.Instance.projection, Viewport.Instance.width, Viewport.Instance.height, CharsetType.AlphaNumeric);
		}
		return font;
	}
}
