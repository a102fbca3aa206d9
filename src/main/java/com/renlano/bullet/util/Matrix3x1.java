/*
 * Holds three float components in public fields, which can be set directly, from three floats, or
 * from the first three entries of an array.
 */
package com.renlano.bullet.util;

import com.renlano.bullet.ProguardKeep;

/**
 * 3x1 Matrix holding x, y and z components.
 */
public final class Matrix3x1 extends ProguardKeep
{
	public float x,y,z; 
	
	public Matrix3x1()
	{
		
	}
	public Matrix3x1(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public Matrix3x1(float[] values)
	{
		// An array with fewer than three entries leaves all components at 0.
		if(values.length >= 3)
		{
			this.x = values[0];
			this.y= values[1];
			this.z= values[2];
		}
	}	
}
