package com.a.f.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;

import com.app.AssetHolder;
import com.app.Tickable;
import com.a.f.font.GlyphPage.Glyph;
import com.lannonia.gl.GeometryPair;
import com.lannonia.gl.GlViewHolder;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Quad;
import com.lannonia.gl.Viewport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders every charset glyph once into a single GlyphPage. layoutText then builds text from quads
 * on that page.
 */
public final class GlyphFont implements Tickable {

	public static final class Builder {
		String fontFile;

		final ArrayList<String> characters = new ArrayList<String>();
		float scaleFactor = 0.1f, outlineWidth = 0f;
		boolean smoothing = true;
		float scaleX = 1f, skewX = 0f;
		CharsetType charset = CharsetType.Full;
		/**
		 * Defaults are read from Viewport when the builder is created: screenHeight takes its height
		 * and screenWidth takes its width.
		 */
		float screenHeight = Viewport.Instance.height, screenWidth = Viewport.Instance.width;
		Quad metrics = Viewport.Instance.projection;

		public final GlyphFont build() {
			return new GlyphFont(this);
		}
	}

	/**
	 * Returns SANS_SERIF when the name is null or when loading the asset throws a
	 * RuntimeException.
	 */
	private static final Typeface loadTypeface(final String fontName) {
		Typeface tf = android.graphics.Typeface.SANS_SERIF;
		String.format("load typeface %s", fontName);
		if (fontName != null)
			try {
				tf = android.graphics.Typeface.createFromAsset(AssetHolder.Instance.getAssets(), fontName);
			} catch (final RuntimeException e) {
				tf = android.graphics.Typeface.SANS_SERIF;
			}
		String.format("end load typeface %s", fontName);

		return tf;
	}

	private final ArrayList<String> characters = new ArrayList<String>();
	/** Glyph index on the page for each charset slot. */
	private final int[] glyphIndices = new int[256];

	private final float screenHeight, screenWidth;
	private final float scale;

	private final Quad metrics;
	private final GlyphPage glyphPage;
	private final float outlineWidth;
	private CharsetType charset;

	private final boolean hasOutline, smoothing;

	/**
	 * The screen size in pixels sets the glyphs' size (a share of its height) and the grid that
	 * they snap to.
	 */
	private GlyphFont(final Builder builder) {
		this(
			loadTypeface(builder.fontFile),
			builder.metrics,
			builder.screenWidth,
			builder.screenHeight,
			builder.scaleFactor,
			builder.outlineWidth,
			builder.smoothing,
			builder.scaleX,
			builder.skewX,
			builder.charset,
			builder.characters);
	}

	private GlyphFont(
		final Typeface font,
		final Quad metrics,
		final float screenWidth,
		final float screenHeight,
		final float scale,
		final float outlineWidth,
		final boolean smoothing,
		final float scaleX,
		final float skewX,
		final CharsetType charset,
		final List<String> characters) {
		// A null list leaves characters empty, so every glyph gets a minimum cell width of 0.
		if (characters != null) for (final String group: characters)
			this.characters.add(group);

		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.scale = scale;
		this.metrics = metrics;
		this.outlineWidth = outlineWidth;
		this.charset = charset;
		// Only a strictly positive width counts as an outline. The same flag also selects an ARGB
		// page.
		this.hasOutline = outlineWidth > 0f;
		this.smoothing = smoothing;

		final Paint paint = new Paint();
		paint.setARGB(1, 1, 0, 0);
		paint.setTypeface(font);
		paint.setColor(0xFF000000);
		paint.setAntiAlias(true);

		if (this.hasOutline) {
			paint.setStrokeCap(Paint.Cap.BUTT);
			paint.setStrokeWidth(outlineWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}

		// The target glyph height is screenHeight * scale, for example 800 * 0.1 = 80.
		final float scaledFontSize = screenHeight * scale;
		paint.setTextSize(100f);
		paint.setTextScaleX(scaleX);
		paint.setTextSkewX(skewX);
		// Measures at size 100 and scales so that ascent plus descent matches the target. If size
		// 100 gives ascent -93 and descent 24 (117 in all), the new size is 100 * 80 / 117, about
		// 68.4.
		final float estimatedFontSize = (100f * scaledFontSize) / (-paint.ascent() + paint.descent());
		paint.setTextSize(estimatedFontSize);

		// Try growing page sizes until all glyphs fit.
		GlyphPage page = this.buildPage(paint, 256, 256);
		if (page == null) page = this.buildPage(paint, 512, 256);
		if (page == null) page = this.buildPage(paint, 512, 512);
		if (page == null) page = this.buildPage(paint, 1024, 512);
		if (page == null) page = this.buildPage(paint, 1024, 1024);
		if (page == null) page = this.buildPage(paint, 2048, 1024);
		if (page == null) page = this.buildPage(paint, 2048, 2048);

		// Stays null if even 2048x2048 is too small.
		this.glyphPage = page;
	}

	/**
	 * Creates a new font from the given font file and sizes.
	 */
	public GlyphFont(final String fontFile, final Quad metrics, final float screenWidth, final float screenHeight, final CharsetType specificAlphabet) {
		this(loadTypeface(fontFile), metrics, screenWidth, screenHeight, 0.08f, 2f, true, 0.8f, 0f, specificAlphabet, null);
	}

	/**
	 * Returns the page glyph index of a character in this font.
	 *
	 * @param c The character to look up
	 * @return The index of the character's glyph on the page
	 */
	private int glyphIndexOf(final char c) {
		// c must be a valid index into indexMap. After a build, glyphIndices[i] is i, because glyphs
		// are added in charset order starting from an empty page.
		final int charIndex = this.charset.indexMap[c];
		return this.glyphIndices[charIndex];
	}

	/**
	 * Returns null when the glyphs do not fit. A texture that was already uploaded is deleted on
	 * the GL thread, and the page is released.
	 */
	private GlyphPage buildPage(final Paint paint, final int w, final int h) {
		final GlyphPage page = new GlyphPage(this.hasOutline, w, h, this.hasOutline, this.smoothing);
		page.create();
		try {
			page.allocate();

			final Map<String, Integer> hmap = new HashMap<String, Integer>();
			// All characters of one string share the widest member's width as their minimum cell
			// width. For example, "01" measuring 30 and 42 gives both a width of 42.
			for (final String p: this.characters) {
				int advanceX = 0;
				final int len = p.length();
				for (byte i = 0; i < len; i++) {
					final String string = "" + p.charAt(i);
					final int width = GlyphPage.measureWidth(string, paint);
					String.format("Width of %s was %d", string, width);
					advanceX = Math.max(advanceX, width);
				}

				for (byte i = 0; i < len; i++)
					hmap.put("" + p.charAt(i), advanceX);
			}

			final byte count = (byte) this.charset.chars.length;
			// One glyph per charset character, in charset order.
			for (byte i = 0; i < count; i++) {
				final char c = this.charset.chars[i];
				final String letter = "" + c;
				final Integer get = hmap.get(letter);
				final int longestWord = get == null ? 0 : get;
				this.glyphIndices[i] = page.addGlyph(letter, paint, longestWord);
			}

			page.finish();
		} catch (final IllegalArgumentException e) {
			// The page is too small: free its texture and report failure.
			if (page.uploadCount > 0) {
				// The id is copied before it is reset to 0, because the Runnable runs later.
				final int[] textureIds = { page.textureId };
				GlViewHolder.post(new Runnable() {
					@Override
					public void run() {
						GLES20.glDeleteTextures(1, textureIds, 0);
					}
				});
				page.textureId = 0;
				page.uploadCount = 0;
				page.release();
			}
			return null;
		}

		return page;
	}

	/**
	 * Lays out the given text as one quad per character. An x alignment of 2
	 * places the text against the right edge of the metrics, 3 centres it.
	 */
	public final MeshHandle layoutText(final String text, final float x, final float y, final int xAlign, final int yAlign) {
		final int len = text.length();
		float anchorX = x, anchorY = y;
		int xAlign2 = xAlign;
		int yAlign2 = yAlign;

		if (xAlign == 2 || xAlign == 3) {
			float strXAdvance = 0f;
			for (int i = 0; i < len; i++) {
				final char c = text.charAt(i);
				final int glyphIndex = this.glyphIndexOf(c);
				final float advanceX = this.glyphPage.getGlyph(glyphIndex).width;
				strXAdvance += advanceX;
			}

			final int spaceIndex = this.glyphIndexOf(' ');
			final float spaceLength = this.glyphPage.getGlyph(spaceIndex).height;
			// Total cell width scaled by scale and divided by the height of the space glyph's
			// cell. For example, 10 cells of 40 at scale 0.1 with a space height of 80 give 400 *
			// 0.1 / 80 = 0.5.
			final float estSize = strXAdvance * this.scale / spaceLength;

			if (xAlign == 2) {
				final float width = this.metrics.getRight() - estSize;
				// The alignment is folded into anchorX here, so the layout below runs with xAlign
				// 0.
				anchorX = width - anchorX;
				xAlign2 = 0;
			} else {
				final float left = this.metrics.left;
				final float right = this.metrics.left + this.metrics.width;
				final float center = (left + right) / 2f;
				final float pos = center - (estSize / 2f);
				anchorX = pos - anchorX;
				xAlign2 = 0;
			}
		}
		final Quad[] quads = new Quad[len];

		for (int i = 0; i < len; i++) {
			final char c = text.charAt(i);
			final int glyphIndex = this.glyphIndexOf(c);
			final Glyph glyph = this.glyphPage.getGlyph(glyphIndex);

			final float estimatedFontSize = glyph.quad.height;
			// glyphScale is the cell height relative to screenHeight. pxW keeps the cell's
			// width-to-height ratio at that scale.
			final float glyphScale = estimatedFontSize / this.screenHeight;
			final float pxW = glyph.width * glyphScale / glyph.height;

			final Quad charQuad = this.metrics.alignedSnapped(anchorX, anchorY, pxW, glyphScale, xAlign2, yAlign2, this.screenWidth, this.screenHeight);

			// The page's texture id is passed negated, both here and in the Mesh.
			final int texture = -this.glyphPage.textureId;
			final Quad quad = glyph.quad;
			// Copies the values at offsets 6 and 7 of each 8-float vertex from the glyph's page
			// quad. The positions still come from alignedSnapped.
			for (int v = 0; v < 4; v++) {
				charQuad.vertices[6 + v * 8 + 0] = quad.vertices[6 + v * 8 + 0];
				charQuad.vertices[6 + v * 8 + 1] = quad.vertices[6 + v * 8 + 1];
			}
			charQuad.mode = Material.ofIndex(texture);

			// following glyphs continue from the previous one without alignment
			anchorX = charQuad.left + charQuad.width;
			anchorY = charQuad.top;
			xAlign2 = 0;
			yAlign2 = 0;
			quads[i] = charQuad;
		}

		// One mesh holds the whole string. All its quads use the same page texture.
		return new Mesh(GeometryPair.combine(quads), -this.glyphPage.textureId, text);
	}

	@Override
	public final void dispose() {
		final GlyphPage page = this.glyphPage;
		// Only clears the page's id and upload count. No GL delete is issued here.
		if (page != null && page.uploadCount > 0) {
			page.textureId = 0;
			page.uploadCount = 0;
		}
	}
}
