package com.renlano.bullet;

import com.renlano.bullet.util.Matrix3x3;
import com.renlano.bullet.util.Quaternion;
import com.renlano.bullet.util.Vector3;

/**
 * The Class MotionState.
 */
public final class MotionState extends ProguardKeep{
	
	/**  The rigid body. */
	private RigidBody rigidBody;
	
	/** The world transform. **/
	public Transform worldTransform;
	
	/** The center of mass offset. **/
	public Transform centerOfMassOffset;
	
	
	/** The graphics world transform. **/
	public Transform graphicsWorldTransform;
	
	
	/** The resultSim transform. **/
	public Transform resultSimulation = new Transform(new Vector3(), new Matrix3x3(), new Quaternion(), new Vector3());
	
	/** The frame. A counter of how many times the motion underwent the simulation */
	public int frame;

	/**
	 * Instantiates a new motion state.
	 */
	public MotionState() {
		
	}
	
	/**
	 * Instantiates a new motion state with world transform, look MotionState.reset() too.
	 *
	 * @param x the x location in world space
	 * @param y the y location in world space
	 * @param z the z location in world space
	 */
	public MotionState(final float x, final float y, final float z) {
		// Only worldTransform is set here; centerOfMassOffset and graphicsWorldTransform stay null
		// until assigned.
		this.worldTransform = new Transform(new Vector3(x, y, z));
	}
	
	/**
	 * Reset motionstate to defaults, and with a new location.
	 *
	 * @param x the x location in worldspace
	 * @param y the y location in worldspace
	 * @param z the z location in worldspace
	 */
	public final void reset(final float x, final float y, final float z) {
		// Brings a reused state back in line with one built by the coordinate constructor. frame
		// restarts at 0; PhysicsWorld.updateMotionState increments it once per native result.
		this.centerOfMassOffset = null;
		this.graphicsWorldTransform = null;
		// A new Transform replaces the old one, so references already held to the old one keep
		// their last values.
		this.resultSimulation = new Transform(new Vector3(), new Matrix3x3(), new Quaternion(), new Vector3());
		this.worldTransform = new Transform(new Vector3(x, y, z));
		this.frame = 0;
	}


	/**
	 * Sets the rigid body.
	 *
	 * @param rigidBody the new rigid body
	 */
	public final void setRigidBody(final RigidBody rigidBody) {
		this.rigidBody = rigidBody;
	}

	/**
	 * Gets the rigid body.
	 *
	 * @return the rigid body
	 */
	public final RigidBody getRigidBody() {
		return this.rigidBody;
	}
	
	@Override
	public final String toString(){
		final StringBuilder builder = new StringBuilder();
		builder.append(String.format("%s, ", super.toString()));
		builder.append(String.format("%s, ", this.resultSimulation.originPoint.toString()));
		builder.append(String.format("Frame %d, ", this.frame));
		if (this.resultSimulation != null){
			builder.append(String.format("ResultSim Pos: %.2f, %.2f, %.2f ", this.resultSimulation.originPoint.x, this.resultSimulation.originPoint.y, this.resultSimulation.originPoint.z));
		}
		return builder.toString();
	}
	
	/**
	 * Writes this position minus previous into vec3, which needs at least 3 slots. Example: x 5.0
	 * now and 3.5 before gives vec3[0] = 1.5.
	 */
	public final void deltaToVec3(MotionState previous, float[] vec3){
		vec3[0] = this.resultSimulation.originPoint.x - previous.resultSimulation.originPoint.x;
		vec3[1] = this.resultSimulation.originPoint.y - previous.resultSimulation.originPoint.y;
		vec3[2] = this.resultSimulation.originPoint.z - previous.resultSimulation.originPoint.z;
	}

}
