package com.a.f.font;

/**
 * Glyph sets a GlyphFont can render: chars gives the glyph order on the page, indexMap gives each
 * char's slot in it. A char outside the set maps to the slot of ' '.
 */
public enum CharsetType {
	Full(printableAscii()),
	AlphaNumeric(" 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz:+*!'");

	public final char[] chars;
	public final byte[] indexMap = new byte[Character.MAX_VALUE + 1];

	CharsetType(final String chars) {
		this.chars = chars.toCharArray();
		// ' ' is first in both sets, so unknown chars keep slot 0.
		for (byte i = 0; i < this.chars.length; i++)
			this.indexMap[this.chars[i]] = i;
	}

	private static String printableAscii() {
		final StringBuilder sb = new StringBuilder();
		for (char c = ' '; c < 127; c++)
			sb.append(c);
		return sb.toString();
	}
}
