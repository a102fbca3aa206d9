/*
 * Makes a sphere geometry of a given radius from a shared mesh.
 */
package com.lannonia.primitives;

import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.app.gl.RawMesh;
import com.bravotix.shapes.ShapeResources;

public final class SphereFactory {
	public static GeometrySource createSphere(float r) {
		final RawMesh mesh = new RawMesh(ShapeResources.ShapeIds.cmf_sphere, new int[]{0});
		// The mesh is scaled uniformly by twice the radius, so r = 0.5 gives a factor of 1.
		return GeometryOps.scale(mesh, r * 2f);
	}
}
