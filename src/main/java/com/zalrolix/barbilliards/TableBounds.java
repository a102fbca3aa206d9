/*
 * Holds the ball radius and a rectangle test for whether an (x, z) point lies on the table, with
 * the edges counting as inside.
 */
package com.zalrolix.barbilliards;

public final class TableBounds
{
	public static final float ballRadius = (float) Math.sqrt(0.15680000185966492);
	
	public static boolean isInsideTable(float x, float z)
	{
		if (x < -4.3f || x > 4.3f
				|| z < -1.8000001f || z > 13.5f)
			return false;
		return true;
	}
}
