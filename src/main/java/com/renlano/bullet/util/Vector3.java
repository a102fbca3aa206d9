/*
 * A mutable 3D vector whose operations change its own fields in place: adding plain components or
 * a scaled array, scaling, normalizing to unit length and copying. When the class loads it calls
 * InitIds with the Bullet instance, and InitIds has an empty body.
 */
package com.renlano.bullet.util;

import com.renlano.bullet.Bullet;
import com.renlano.bullet.ProguardKeep;

/**
 * 3D vector with x, y and z components.
 */
public final class Vector3 extends ProguardKeep
{
	public float x;
	public float y;
	public float z;

	// registers this class with the engine; the Java engine needs nothing registered
	static
	{
		InitIds(Bullet.INSTANCE);
	}

	public Vector3()
	{
	}

	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3( float[] values )
	{
		// An array with fewer than three entries leaves the vector at zero.
		if( values.length >= 3 )
		{
			x = values[ 0 ];
			y = values[ 1 ];
			z = values[ 2 ];
		}
	}

	public static void InitIds(Bullet bullet) {}

	public final void add( float vx, float vy, float vz )
	{
		x += vx;
		y += vy;
		z += vz;
	}

	/**
	 * Adds each of the first three entries times factor. For example, values {1, 2, 3} with factor
	 * 2 add 2, 4 and 6. An array with fewer than three entries throws.
	 */
	public final void add( float[] values, float factor )
	{
		x += values[ 0 ] * factor;
		y += values[ 1 ] * factor;
		z += values[ 2 ] * factor;
	}

	public final float length()
	{
		return (float)Math.sqrt( x * x + y * y + z * z );
	}

	public final void mult( float value )
	{
		x *= value;
		y *= value;
		z *= value;
	}

	/**
	 * When the length is exactly zero it returns false and leaves the vector unchanged, so callers
	 * can tell that a zero vector has no direction.
	 */
	public final boolean normalize()
	{
		final float mag = length();
		if( mag == 0.0F )
		{
			return false;
		}
		x /= mag;
		y /= mag;
		z /= mag;
		return true;
	}

	public final void set( Vector3 other )
	{
		x = other.x;
		y = other.y;
		z = other.z;
	}

	/**
	 * Unlike the array constructor, this does not check the length, so an array with fewer than
	 * three entries throws ArrayIndexOutOfBoundsException.
	 */
	public final void setFromArray( float[] values )
	{
		x = values[ 0 ];
		y = values[ 1 ];
		z = values[ 2 ];
	}
}
