/*
 * Maps each collision shape kind to an integer id in a static field. The ids are not consecutive:
 * for example, nothing uses 5 to 7 or 17 and 18. The last group is not listed in ascending order.
 */
package com.renlano.bullet.util;

/**
 * Shape type ids.
 */
public class ShapeType
{
	public static int BOX_SHAPE_PROXYTYPE = 0;
	public static int TRIANGLE_SHAPE_PROXYTYPE = 1;
	public static int TETRAHEDRAL_SHAPE_PROXYTYPE = 2;
	public static int CONVEX_TRIANGLEMESH_SHAPE_PROXYTYPE = 3;
	public static int CONVEX_HULL_SHAPE_PROXYTYPE = 4;
	public static int SPHERE_SHAPE_PROXYTYPE = 8;
	public static int MULTI_SPHERE_SHAPE_PROXYTYPE = 9;
	public static int CAPSULE_SHAPE_PROXYTYPE = 10;
	public static int CONE_SHAPE_PROXYTYPE = 11;
	public static int CONVEX_SHAPE_PROXYTYPE = 12;
	public static int CYLINDER_SHAPE_PROXYTYPE = 13;
	public static int UNIFORM_SCALING_SHAPE_PROXYTYPE = 14;
	public static int MINKOWSKI_SUM_SHAPE_PROXYTYPE = 15;
	public static int MINKOWSKI_DIFFERENCE_SHAPE_PROXYTYPE = 16;
	
	/**
	 * From here on the ids are listed out of numeric order, so 21 comes before 19.
	 */
	public static int TRIANGLE_MESH_SHAPE_PROXYTYPE = 21;
	public static int TERRAIN_SHAPE_PROXYTYPE = 19;
	public static int GIMPACT_SHAPE_PROXYTYPE = 25;
	public static int EMPTY_SHAPE_PROXYTYPE = 27;
	public static int STATIC_PLANE_PROXYTYPE = 28;
	public static int COMPOUND_SHAPE_PROXYTYPE = 31;
}
