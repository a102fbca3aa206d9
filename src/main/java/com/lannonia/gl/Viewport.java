package com.lannonia.gl;

/**
 * Holds the current screen size.
 */
public enum Viewport {
	Instance;

	/**
	 * The current screen width.
	 */
	public float width = 1f;

	/**
	 * The current screen height.
	 */
	public float height = 1f;

	/**
	 * The quad matching the aspect ratio of the current screen size.
	 */
	public Quad projection;

	/**
	 * Width and height start at 1 so that they are never zero before the first resize.
	 */
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.projection = Quad.forAspectRatio(width, height);
	}
}
