package com.a.geom;

/**
 * Mutable 3D Vector
 *
 */
public final class Vec3 {
	/**
	 * The fields are public and mutable, so every holder of a reference sees changes.
	 */
	public float x, y, z;
}
