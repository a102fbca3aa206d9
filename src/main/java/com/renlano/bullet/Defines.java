package com.renlano.bullet;

/**
 * Debug is a compile-time constant, so javac drops any code it guards when it is false.
 */
public final class  Defines {
	
	/**This should be a compiler flag for some debug features **/
	public final static boolean Debug = true;
}
