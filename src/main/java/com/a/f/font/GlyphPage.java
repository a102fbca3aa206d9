package com.a.f.font;

import android.graphics.Paint;
import android.graphics.Rect;

import com.lannonia.gl.Material;
import com.lannonia.gl.Quad;
import com.lannonia.gl.Texture;

import java.util.ArrayList;

/**
 * Texture page that packs rendered glyphs in rows.
 */
public final class GlyphPage extends Texture {

	/**
	 * width and height are the cell size in page pixels. ascent is the baseline offset from the
	 * top of the cell.
	 */
	public static final class Glyph {
		public Glyph(final Quad quad, final float width, final float height, final float ascent) {
			this.quad = quad;
			this.width = width;
			this.height = height;
			this.ascent = ascent;
		}

		public Quad quad;
		public float width, height;
		public float ascent;
	}

	private final ArrayList<Glyph> glyphs = new ArrayList<Glyph>();
	private final float invWidth, invHeight;
	private final Paint paint;
	private final boolean outlined;
	private int cursorX, cursorY, rowHeight;

	public GlyphPage(final boolean argb, final int width, final int height, final boolean outline, final boolean smoothing) {
		super(argb, width, height, smoothing);
		// Converts pixels to 0..1 texture coordinates. For example, x = 128 on a 256-wide page
		// gives 0.5.
		this.invWidth = (float) (1d / width);
		this.invHeight = (float) (1d / height);
		this.paint = new Paint();
		this.paint.setARGB(1, 0, 0, 1);
		this.paint.setStyle(Paint.Style.FILL);
		this.outlined = outline;
	}

	/**
	 * Draws the text into the next free cell of the page and records it as a
	 * glyph.
	 *
	 * @param text
	 *            The text to be registered
	 * @param paint
	 *            The paint to draw with
	 * @param minWidth
	 *            The minimum cell width
	 * @return the index of the new glyph
	 */
	public final int addGlyph(final String text, final Paint paint, final int minWidth) {
		this.transition(2, 2);
		final boolean renderGlyph = text != null && paint != null;

		// This changes the caller's paint. An outlined page leaves it in FILL style with a white
		// colour.
		if (this.outlined) paint.setStyle(Paint.Style.STROKE);

		final Rect bounds = new Rect();
		int descent = 0;
		int advanceX = 0;
		final int ascent;

		if (renderGlyph) {
			ascent = -(int) Math.ceil(paint.ascent());
			descent = (int) Math.ceil(paint.descent());
			advanceX = measureWidth(text, paint);
		} else {
			ascent = 0;
		}

		// extra room for the outline stroke
		final int stroke = this.outlined ? Math.max(0, (int) (paint.getStrokeWidth() * 2 - 4)) : 0;

		final int totalHeight = descent + ascent + stroke;
		final int totalWidth = stroke + Math.min(this.width, advanceX);
		final int boundsHeight = bounds.bottom + bounds.top;
		final int boundsWidth = bounds.right + bounds.left;
		final int cellHeight = Math.max(0, totalHeight + boundsHeight);
		int cellWidth = Math.max(minWidth, totalWidth + boundsWidth);
		final int padY = (cellHeight - boundsHeight - totalHeight) / 2;
		final int padX = (cellWidth - boundsWidth - totalWidth) / 2;

		// Leaves a 4-pixel gap after the previous cell. A wrapped row starts at x = 0 with no gap.
		int x = this.cursorX + 4;
		int y = this.cursorY;
		final int previousRowHeight = this.rowHeight;
		// Clamped so that one very wide glyph still fits on a row of its own.
		if (cellWidth > this.width) cellWidth = this.width;

		// start a new row when the cell does not fit in the current one
		final int currentRowHeight;
		if (x + cellWidth > this.width) {
			currentRowHeight = 0;
			// The new row starts below the previous row, at its tallest cell.
			y = previousRowHeight + y;
			x = 0;
		} else {
			currentRowHeight = previousRowHeight;
		}
		final int newRowHeight = Math.max(currentRowHeight, cellHeight);

		// buildPage catches this and tries a larger page.
		if (y + newRowHeight > this.height)
			throw new IllegalArgumentException("Out of texture space.");

		final int right = x + cellWidth;
		final int baseline = y + ascent;
		final int bottom = y + cellHeight;
		if (renderGlyph) {
			if (this.outlined) {
				paint.setColor(0xFF000000);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			}

			// For an outlined page, black fill-and-stroke is drawn first, then a white fill at the
			// same spot on top.
			canvas.drawText(text, bounds.left + x + padX, bounds.top + baseline + padY, paint);

			if (this.outlined) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFFFFFF);
				canvas.drawText(text, bounds.left + x + padX, baseline + bounds.top + padY, paint);
			}
		}

		// The order is left, right, top, bottom, in normalized texture units.
		final float[] TEXTURE_COORDS = new float[] { x * this.invWidth, right * this.invWidth, y * this.invHeight, bottom * this.invHeight };

		final Quad genQuad = new Quad(0f, 0f, cellWidth, cellHeight, (byte) 0);
		final int texture = this.textureId;
		genQuad.setTexCoords(TEXTURE_COORDS);
		genQuad.mode = Material.ofIndex(texture);

		this.cursorX = x + cellWidth;
		this.cursorY = y;
		this.rowHeight = newRowHeight;

		final Glyph glyph = new Glyph(genQuad, cellWidth, cellHeight, ascent);
		this.glyphs.add(glyph);

		// Indices follow insertion order. allocate resets them to start at 0.
		return this.glyphs.size() - 1;
	}

	@Override
	public final void allocate() {
		// Clears glyphs and the packing cursor so that a page can be filled again.
		super.allocate();

		this.glyphs.clear();
		this.cursorX = this.cursorY = this.rowHeight = 0;
	}

	/**
	 * Gets a glyph from the collection.
	 *
	 * @param glyphIndex
	 *            The index of the glyph to look up
	 *
	 * @return The glyph from the collection
	 */
	public final Glyph getGlyph(final int glyphIndex) {
		// Only looks up the glyph. Indices outside 0..size-1 throw IndexOutOfBoundsException.
		return this.glyphs.get(glyphIndex);
	}

	public static int measureWidth(final String text, final Paint paint) {
		// Rounded up, so a cell is never narrower than the measured text.
		return (int) Math.ceil(paint.measureText(text));
	}
}
