/*
 * Gets both bodies only when PhysicsWorld.onCollision finds each id registered.
 */
package com.renlano.bullet;

public interface IPhysicsCollisionCallback {
	void onCollision(RigidBody body1, RigidBody body2, final float pForce);
}
