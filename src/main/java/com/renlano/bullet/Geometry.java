/*
 * Public fields carry shape, mass, inertia and id; PhysicsWorld.createFloor builds one with zero
 * mass.
 */
package com.renlano.bullet;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.Vector3;

/**
 * The Class Geometry.
 */
public final class Geometry extends ProguardKeep{
	
	public Vector3 localInertia = new Vector3(0f,0f,0f);
	public int id = 0;
	
	public Shape shape;
	public float mass;
	
}
