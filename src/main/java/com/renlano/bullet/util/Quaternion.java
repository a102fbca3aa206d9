package com.renlano.bullet.util;

import com.renlano.bullet.ProguardKeep;

/**
 * Rotation quaternion with x, y, z and w components; it need not be of unit length.
 */
public final class Quaternion extends ProguardKeep
{
	public float x;
	public float y;
	public float z;
	public float w;

	public Quaternion()
	{
	}

	public Quaternion(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Writes the rotation into the upper 3x3 of a column-major 4x4 matrix, normalised on the way:
	 * (0, 0, 1, 1) gives 90 degrees about z.
	 */
	public final void populateMatrix(float[] mat)
	{
		final float s = 2f / (x * x + y * y + z * z + w * w);
		mat[0] = 1 - s * (y * y + z * z);
		mat[1] = s * (x * y + z * w);
		mat[2] = s * (x * z - y * w);
		mat[4] = s * (x * y - z * w);
		mat[5] = 1 - s * (x * x + z * z);
		mat[6] = s * (y * z + x * w);
		mat[8] = s * (x * z + y * w);
		mat[9] = s * (y * z - x * w);
		mat[10] = 1 - s * (x * x + y * y);
	}
}
