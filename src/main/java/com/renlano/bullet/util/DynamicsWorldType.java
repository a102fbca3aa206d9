/*
 * Holds integer ids for three dynamics world kinds in static fields, numbered 1, 2 and 3.
 */
package com.renlano.bullet.util;

/**
 * Dynamics world type ids.
 */
public class DynamicsWorldType
{
	
	public static int BT_SIMPLE_DYNAMICS_WORLD = 1;
	public static int BT_DISCRETE_DYNAMICS_WORLD = 2;
	public static int BT_CONTINUOUS_DYNAMICS_WORLD = 3;
}
