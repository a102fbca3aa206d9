package com.renlano.bullet.constraint;

import com.renlano.bullet.ProguardKeep;
import com.renlano.bullet.interfaces.Constraint;
import com.renlano.bullet.util.ConstraintType;

/**
 * Each constraint class reports a single fixed type code, independent of instance state.
 */
public final class Generic6DofConstraint extends ProguardKeep implements Constraint {

	/**
	 * The int constant for the constraint type
	 * 
	 * @see ConstraintType#D6_CONSTRAINT_TYPE
	 */
	private static final int type = ConstraintType.D6_CONSTRAINT_TYPE;

	@Override
	public final int getType() {
		return type;
	}

}
