package com.renlano.bullet;

import android.annotation.SuppressLint;

import com.renlano.bullet.util.Vector3;

/**
 * Java-side handle for a native rigid body, identified by id. Physics operations are forwarded to
 * Bullet.INSTANCE with this handle. An id of 0 means the body is not, or is no longer, part of a
 * world.
 */
public final class RigidBody extends ProguardKeep {

	private static final String Tag = RigidBody.class.getSimpleName();

	/**
	 * The activation state value that marks the rigid body as active
	 */
	private static final int ACTIVE_TAG = 1;

	/**
	 * The id for the rigid body
	 */
	public int id;

	/**
	 * The id for the physics world that the rigid body belongs to
	 */
	public int physicsWorldId;

	/**
	 * The collision group that the rigid body belongs to
	 */
	private final int mCollisionGroup;

	/**
	 * The collision mask for the rigid body
	 */
	private final int mCollisionMask;

	/**
	 * True and the rigid body becomes active, false and it becomes inactive
	 */
	private boolean mActive = true;

	/**
	 * The motion state of the rigid body (e.g. current position, current transformation)
	 */
	public final MotionState motionState;

	/**
	 * The physics world that the rigid body belongs to
	 */
	private final PhysicsWorld mPhysicsWorld;

	/**
	 * The object that the rigid body is associated with (e.g. a game object)
	 */
	private Object mOwner;

	/**
	 * The geometry of the rigid body
	 */
	public Geometry geometry;

	/**
	 * Construct a rigid body
	 * 
	 * @param physicsWorld
	 *            the physics world
	 * @param motionState
	 *            the motion state of the rigid body
	 * @param bodyParameters
	 *            the collision group and mask for the body
	 */
	public RigidBody(PhysicsWorld physicsWorld, MotionState motionState, BodyParameters bodyParameters) {
		// physicsWorld must not be null, because its id is read on the next line.
		this.mPhysicsWorld = physicsWorld;
		physicsWorldId = mPhysicsWorld.id;
		// A null bodyParameters gives group 0 and mask 0.
		mCollisionGroup = (bodyParameters == null) ? 0 : bodyParameters.group;
		mCollisionMask = (bodyParameters == null) ? 0 : bodyParameters.mask;
		this.motionState = motionState;
		// motionState must not be null. It receives a back-reference to this body, so each motion
		// state should belong to one body only.
		motionState.setRigidBody(this);
	}

	/**
	 * Ensures that this rigid body is active (i.e. excluded from sleeping calculations)
	 */
	public final void activate() {
		Bullet.INSTANCE.setActive(this, true);
	}

	/**
	 * Applies a force vector via the centre of mass of the rigid body that is in world coordinates and takes effect
	 * over a single application call
	 * 
	 * @param force
	 *            the force vector to apply in world coordinates
	 */
	public final void applyForce(Vector3 force) {
		Bullet.INSTANCE.applyCentralForce(this, force);
		// Activation follows the force so that a sleeping body also takes part in the next step.
		Bullet.INSTANCE.setActive(this, true);
	}

	/**
	 * Applies a force vector via a position in world coordinates of the rigid body that is in world coordinates and
	 * takes effect over a single application call
	 * 
	 * @param force
	 *            the force vector to apply in world coordinates
	 * @param pos
	 *            the position in world coordinates
	 */
	public final void applyForce(Vector3 force, Vector3 pos) {
		Bullet.INSTANCE.applyForce(this, force, pos);
	}

	/**
	 * Applies an immediate impulse vector via the centre of mass of the object
	 * 
	 * @param impulse
	 *            the linear impulse vector to apply in world coordinates
	 * @see RigidBody#applyTorqueImpulse(Vector3)
	 */
	public final void applyImpulse(Vector3 impulse) {
		Bullet.INSTANCE.applyCentralImpulse(this, impulse);
	}

	/**
	 * Applies an immediate impulse vector
	 * 
	 * @param impulse
	 *            the impulse vector to apply in world coordinates
	 * @param pos
	 *            the position in world coordinates
	 * @see RigidBody#applyTorqueImpulse(Vector3)
	 */
	public final void applyImpulse(Vector3 impulse, Vector3 pos) {
		Bullet.INSTANCE.applyImpulse(this, impulse, pos);
	}

	/**
	 * Applies a torque vector at the centre of mass of the object that takes effect over a single application call
	 * 
	 * @param torque
	 *            the torque vector
	 */
	public final void applyTorque(Vector3 torque) {
		Bullet.INSTANCE.applyTorque(this, torque);
	}

	/**
	 * Applies an immediate impulse vector at the centre of mass of the object
	 * 
	 * @param torqueImpulse
	 *            the torque vector
	 */
	public final void applyTorqueImpulse(Vector3 torqueImpulse) {
		Bullet.INSTANCE.applyTorqueImpulse(this, torqueImpulse);
	}

	/**
	 * Causes the rigid body to go to sleep (i.e. excluded from future physics calculations)
	 */
	public final void deactivate() {
		// Unlike setActive, this goes to the native side rather than only changing the local flag.
		Bullet.INSTANCE.setActive(this, false);
	}

	/**
	 * Gets the collision group to which the rigid body belongs
	 * 
	 * @return the collision group
	 */
	public final int getCollisionGroup() {
		return mCollisionGroup;
	}

	/**
	 * Gets the collision mask which is an int whose bits indicate the groups with which the body will collide
	 * 
	 * @return the collision mask
	 */
	public final int getCollisionMask() {
		return mCollisionMask;
	}

	/**
	 * Gets the rigid body's linear velocity (e.g. for velocity calculations)
	 * 
	 * @return the linear velocity
	 */
	public final Vector3 getLinearVelocity() {
		return Bullet.INSTANCE.getLinearVelocity(this);
	}

	/**
	 * Get the reference to the object associated with this RigidBody
	 * 
	 * @return the reference to the associating object
	 */
	public final Object getOwner() {
		return mOwner;
	}

	/**
	 * Gets the physics world that the rigid body belongs to
	 * 
	 * @return the physics world of the rigid body
	 */
	public final PhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}

	/**
	 * Indicates whether or not this rigid body is active (and therefore included in physics calculations)
	 * 
	 * @return true if this rigid body is active; false otherwise
	 */
	public final boolean isActive() {
		// A removed or never-added body (id 0) reports inactive whatever mActive holds.
		return (id == 0) ? false : mActive;
	}

	/**
	 * Removes this rigid body from the physics world if it is still part of that physics world
	 */
	public final void remove() {
		// The guard makes repeated calls harmless. Only the first call reaches the native side.
		if (id != 0) {
			Bullet.INSTANCE.removeRigidBody(this);
			// Clearing the id marks the handle as detached, so later isActive calls return false.
			id = 0;
		}
	}

	/**
	 * Resets the rigid body to its initial state as defined by the physics world
	 */
	public final void reset() {
		// The stored group and mask are passed back so the reset body keeps the same collision
		// filtering.
		BodyParameters bodyParameters = new BodyParameters();
		bodyParameters.group = mCollisionGroup;
		bodyParameters.mask = mCollisionMask;
		Bullet.INSTANCE.resetRigidBody(physicsWorldId, id, this, bodyParameters);
	}

	/**
	 * Sets the activation state of the rigid body
	 * 
	 * @param activationState
	 *            the activation state; {@link #ACTIVE_TAG} makes the rigid body active, any other value inactive
	 */
	public final void setActivationState(int activationState) {
		// Only the value 1 counts as active. Any other value, including 0 or a negative number,
		// makes the body inactive.
		setActive(activationState == ACTIVE_TAG);
	}

	/**
	 * Sets whether or not this rigid body is currently active (and therefore part of the physics calculations)
	 * 
	 * @param active
	 *            true if this rigid body should be active; false otherwise
	 */
	public final void setActive(boolean active) {
		// This changes only the Java-side flag; no native call is made. Use activate or deactivate
		// to change the simulated state.
		mActive = active;
	}

	/**
	 * Sets the linear velocity
	 * 
	 * @param velocity
	 *            the linear velocity
	 */
	public final void setLinearVelocity(Vector3 velocity) {
		Bullet.INSTANCE.setLinearVelocity(this, velocity);
	}

	/**
	 * Associates this rigid body with an object
	 * 
	 * @param object
	 *            the object to associate with
	 */
	public final void setOwner(Object object) {
		this.mOwner = object;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final String toString() {
		// Produces, for example, "RigidBody:7". A removed body prints "RigidBody:0".
		return String.format("%s:%d", Tag, id);
	}

}
