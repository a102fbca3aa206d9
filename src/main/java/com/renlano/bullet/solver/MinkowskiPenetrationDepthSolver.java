package com.renlano.bullet.solver;

import com.renlano.bullet.interfaces.Solver;
import com.renlano.bullet.util.SolverType;

/**
 * Solver whose getType reports SolverType.MINKOWSKI_PENETRATION_DEPTH_SOLVER.
 */
public class MinkowskiPenetrationDepthSolver implements Solver
{
	/**
	 * Private Int:type - This attribute 
	 * stores the solver type.
	 * 
	 */
	private static final int type = SolverType.MINKOWSKI_PENETRATION_DEPTH_SOLVER;

	/** Function: getType()
	 *  
	 * This method gets the solverType
	 * 
	 * @return type
	 *  
	 */
	@Override
	public int getType()
	{
		return type;
	}
}
