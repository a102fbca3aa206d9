package com.renlano.bullet.util;

/**
 * Solver type ids, returned by getType on a solver.
 */

public class SolverType
{
	/**
	 * Ids run 1 to 5; each solver class returns exactly one of them.
	 */
	public static int SEQUENTIAL_IMPULSE_CONSTRAINT_SOLVER = 1;
	public static int VORONOI_SIMPLEX_SOLVER = 2;
	public static int MINKOWSKI_PENETRATION_DEPTH_SOLVER = 3;
	public static int GJK_EPA_PENETRATION_DEPTH_SOLVER = 4;
	public static int CONVEX_PENETRATION_DEPTH_SOLVER = 5;
}
