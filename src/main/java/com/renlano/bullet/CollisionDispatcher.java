package com.renlano.bullet;

/**
 * The Class CollisionDispatcher.
 * 
 */
public class CollisionDispatcher {
	
	
}
