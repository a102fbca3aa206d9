package com.renlano.bullet.solver;

import com.renlano.bullet.interfaces.Solver;
import com.renlano.bullet.util.SolverType;

/**
 * Solver whose getType reports SolverType.SEQUENTIAL_IMPULSE_CONSTRAINT_SOLVER.
 */
public class SequentialImpulseConstraintSolver implements Solver
{
	/**
	 * Private Int:type - This attribute 
	 * stores the solver type.
	 * 
	 */
	private static final int type = SolverType.SEQUENTIAL_IMPULSE_CONSTRAINT_SOLVER;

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
