package com.renlano.bullet.util;

import com.renlano.bullet.ProguardKeep;

/**
 * 3x3 rotation matrix; the first letter names the row, the second the column.
 */
public final class Matrix3x3 extends ProguardKeep
{
	public float xx, xy, xz;
	public float yx, yy, yz;
	public float zx, zy, zz;
}
