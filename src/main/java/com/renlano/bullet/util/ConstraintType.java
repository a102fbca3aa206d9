package com.renlano.bullet.util;

/**
 * Constraint type ids.
 */
public class ConstraintType
{
	public static int POINT2POINT_CONSTRAINT_TYPE = 3;
	/**
	 * Each id is the previous plus one, giving 3, 4, 5, 6, 7, 8; the ids are fixed when the class
	 * initializes.
	 */
	public static int HINGE_CONSTRAINT_TYPE = POINT2POINT_CONSTRAINT_TYPE + 1;
	public static int CONETWIST_CONSTRAINT_TYPE = HINGE_CONSTRAINT_TYPE + 1;
	public static int D6_CONSTRAINT_TYPE = CONETWIST_CONSTRAINT_TYPE + 1;
	public static int VEHICLE_CONSTRAINT_TYPE = D6_CONSTRAINT_TYPE + 1;
	public static int CONTACT_CONSTRAINT_TYPE = VEHICLE_CONSTRAINT_TYPE + 1;
}
