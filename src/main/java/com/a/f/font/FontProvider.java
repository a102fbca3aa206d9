/*
 * A single enum instance registers itself with the renderer registry when constructed and lazily
 * builds three fonts of one style that differ only in scale factor. onCreate builds all three;
 * onDispose disposes and nulls each, so a later getLargeFont call rebuilds them.
 */
package com.a.f.font;

import com.a.f.view.GlRenderer.RenderCallback;
import com.a.f.view.GlRenderer.RendererRegistry;

public enum FontProvider implements RenderCallback {
	Instance;

	private FontProvider() {
		RendererRegistry.getRegistry().register(this);
	}

	private GlyphFont smallFont, mediumFont, largeFont;

	/**
	 * Each call returns a fresh builder, so setting scaleFactor for one size never changes
	 * another.
	 */
	private static GlyphFont.Builder defaultStyle() {
		final GlyphFont.Builder builder = new GlyphFont.Builder();
		builder.fontFile = "moonhouse.ttf";
		builder.charset = CharsetType.AlphaNumeric;
		builder.scaleX = 0.75f;
		builder.outlineWidth = 0f;
		return builder;
	}

	private GlyphFont getSmallFont() {
		if (this.smallFont == null) {
			final GlyphFont.Builder builder = defaultStyle();
			builder.scaleFactor = 0.05f;
			this.smallFont = builder.build();
		}

		return this.smallFont;
	}

	@Override
	public final void onCreate() {
		this.getLargeFont();
	}

	@Override
	public final void onDispose() {
		if (this.largeFont != null) {
			this.largeFont.dispose();
			this.largeFont = null;
		}

		if (this.mediumFont != null) {
			this.mediumFont.dispose();
			this.mediumFont = null;
		}

		if (this.smallFont != null) {
			this.smallFont.dispose();
			this.smallFont = null;
		}
	}

	/**
	 * Builds any missing small, medium or large font and returns the large one; the repeated
	 * getSmallFont call has no effect once the first has built the font.
	 */
	public final GlyphFont getLargeFont() {
		this.getSmallFont();
		this.getSmallFont();
		if (this.mediumFont == null) {
			final GlyphFont.Builder builder = defaultStyle();
			builder.scaleFactor = 0.08f;
			this.mediumFont = builder.build();
		}

		if (this.largeFont == null) {
			final GlyphFont.Builder builder = defaultStyle();
			builder.scaleFactor = 0.1f;
			this.largeFont = builder.build();
		}

		return this.largeFont;
	}
}
