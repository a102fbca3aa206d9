/*
 * Marks a constraint as the contact kind; it holds no per-instance state and reports its kind
 * through getType.
 */
package com.renlano.bullet.constraint;

import com.renlano.bullet.ProguardKeep;
import com.renlano.bullet.interfaces.Constraint;
import com.renlano.bullet.util.ConstraintType;

public final class ContactConstraint extends ProguardKeep implements Constraint {

	/**
	 * The int constant for the constraint type
	 * 
	 * @see ConstraintType#CONTACT_CONSTRAINT_TYPE
	 */
	private static final int type = ConstraintType.CONTACT_CONSTRAINT_TYPE;

	@Override
	public final int getType() {
		// Callers holding a plain Constraint can branch on this code.
		return type;
	}

}
