package com.renlano.bullet;

/**
 * The Interface IDebugRenderer that can be implemented to show where the "hidden" collision detection planes are.
 */
public interface IDebugRenderer {
	
	/**
	 * Draw line.
	 *
	 * @param fromX start point x
	 * @param fromY start point y
	 * @param fromZ start point z
	 * @param toX end point x
	 * @param toY end point y
	 * @param toZ end point z
	 * @param colorFrom the color from
	 * @param colorTo the color to
	 */
	void drawLine(float fromX, float fromY, float fromZ, float toX, float toY,
			float toZ, int colorFrom, int colorTo);
}
