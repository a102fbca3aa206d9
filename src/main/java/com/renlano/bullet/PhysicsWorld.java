package com.renlano.bullet;

import android.util.Log;
import android.util.SparseArray;

import com.renlano.bullet.interfaces.DynamicsWorld;
import com.renlano.bullet.interfaces.Solver;
import com.renlano.bullet.shape.StaticPlaneShape;
import com.renlano.bullet.util.Matrix3x3;
import com.renlano.bullet.util.Quaternion;
import com.renlano.bullet.util.Vector3;

/**
 * The Class PhysicsWorld.
 */
public final class PhysicsWorld extends ProguardKeep{
	private static final String TAG = "PhysicsWorld";

	/**
	 * Wire-frame debug is turned on natively once per world, on the first renderDebug call.
	 */
	private boolean debugRenderInitialized;
	
	/** The id. */
	public int id = 0;
	
	/** The maxProxies. */
	public int maxProxies;
	
	/** The gravity. */
	public Vector3 gravity;
	
	/** The worldAabbMin. */
	public Vector3 worldAabbMin;
	
	/** The worldAabbMax. */
	public Vector3 worldAabbMax;
	
	/** The dynamicsWorld. */
	public DynamicsWorld dynamicsWorld;
	
	/** The cllisionConfiguration. */
	public CollisionConfiguration cllisionConfiguration;
	
	/** The collisionDispatcher. */
	public CollisionDispatcher collisionDispatcher;
	
	/** The solver. */
	public Solver solver;
	
	/** The last time the physics engine stepped ahead, or -1 before the first doSimulation call. */
	private long lastTime = -1;
	
	/** The collision callback if we care if there are "collisions" in this world. */
	private IPhysicsCollisionCallback mCollisionCallback;

	/** The rigid bodys we have in this physics world. */
	private final SparseArray<RigidBody> mRigidBodies = new SparseArray<RigidBody>();
	
	/** The wheels we have in this physics world. */
	private final SparseArray<VehicleFactory.Vehicle.Wheel> mWheels = new SparseArray<VehicleFactory.Vehicle.Wheel>();

	/**
	 * Instantiates a new physics world.
	 */
	public PhysicsWorld() {
	}
	
	/**
	 * Adds the existing wheel to the lookup array for callbacks.
	 * @param wheel the wheel to register
	 */
	public final void addExistingWheel(final VehicleFactory.Vehicle.Wheel wheel){
		// append is fastest for ascending ids; a repeated id replaces the earlier wheel.
		mWheels.append(wheel.getId(), wheel);
	}

	/**
	 * Adds the existing rigid body to the lookup table for callbacks.
	 * @param body the rigid body to register
	 */
	public final void addExistingRigidBody(final RigidBody body) {
		// Keyed by native body id. Native results and collisions are routed through this table,
		// and resultSimulation throws for ids missing from it.
		mRigidBodies.put(body.id, body);
	}
	
	/**
	 * Do simulation.
	 *
	 * @param pCurrentTime the current time in milliseconds
	 * @return the number of subSteps done
	 */
	public final int doSimulation(final long pCurrentTime) {
		// A 60 Hz fixed step with up to 120 substeps covers at most 2 s of simulated time per
		// call.
		return this.doSimulation(pCurrentTime, 1.0f/ 60.0f, 120);
	}

	/**
	 * Do simulation.
	 *
	 * @param pCurrentTime the current time in milliseconds
	 * @param fixedTimeStep the fixed time step
	 * @param maxSubSteps the max sub steps
	 * @return the number of actually done substeps
	 */
	public final int doSimulation(final long pCurrentTime, final float fixedTimeStep, final int maxSubSteps) {
		// The first call only takes pCurrentTime as the start, so it steps nothing.
		if (this.lastTime < 0) {
			this.lastTime = pCurrentTime;
		}
		final long diff = pCurrentTime - this.lastTime;
		// Equal or earlier timestamps leave lastTime unchanged, so the world is never stepped
		// backwards.
		if (diff <= 0) {
			// no time has passed since the last step
			return 0;
		}
		this.lastTime = pCurrentTime;

		// Converts milliseconds to seconds: a 33 ms gap gives 0.033 s.
		return Bullet.INSTANCE.doSimulation(this, diff / 1000.0f, fixedTimeStep, maxSubSteps);
	}

	/**
	 * Do simulation.
	 *
	 * @param id the world id
	 * @param timeStep the time_step
	 * @param fixedTimeStep the fixed_time_step
	 * @param mMaxSubSteps the m_max_sub_steps
	 * @return the internal_sub_steps
	 */
	public final native int doSimulationNative(int id, float timeStep, float fixedTimeStep, int mMaxSubSteps);

	/**
	 * Creates the floor.
	 *
	 * @param normal the normal
	 * @param position the position
	 * @return the rigid body
	 */
	public final RigidBody createFloor(final Vector3 normal, final Vector3 position) {
		// The plane constant is 0, and the plane is placed through the motion state's transform
		// instead; mass 0 keeps it static.
		final StaticPlaneShape groundShape = new StaticPlaneShape(normal, 0);
		final Geometry groundGeometry = Bullet.INSTANCE.createGeometry(groundShape, 0.0f);
		final MotionState groundMotionState = new MotionState();
		groundMotionState.worldTransform = new Transform(position);
		return Bullet.INSTANCE.createAndAddRigidBodyStandardGroupAndMask(this, groundGeometry, groundMotionState);
	}

	/**
	 * Dispose.
	 */
	public final void dispose() {
		// id 0 is treated as having no native world, so nothing is destroyed.
		if (this.id != 0) {
			Bullet.INSTANCE.destroyPhysicsWorld(this);
		}

	}

	public final boolean removeBody(final RigidBody body) {
		final int guid = body.id;
		// The body is deactivated before native removal; its lookup entry is deleted even when
		// removal returns false.
		body.deactivate();
		final boolean ret = Bullet.INSTANCE.removeRigidBody(body);
		mRigidBodies.delete(guid);

		return ret;
	}

	/**
	 * rot is read row by row, so rot[0..2] fill the x row; the quaternion order is x, y, z, w.
	 * optionsFloat needs at least option_param.length values or arraycopy throws.
	 */
	protected final void updateMotionState(MotionState onBody, float[] rot, float[] rotQuaternion, float[] pos, float[] optionsFloat) {
		onBody.frame++;
		Matrix3x3 matrix = onBody.resultSimulation.basis;
		matrix.xx = rot[0];
		matrix.xy = rot[1];
		matrix.xz = rot[2];
		matrix.yx = rot[3];
		matrix.yy = rot[4];
		matrix.yz = rot[5];
		matrix.zx = rot[6];
		matrix.zy = rot[7];
		matrix.zz = rot[8];
		Vector3 origin = onBody.resultSimulation.originPoint;
		origin.x = pos[0];
		origin.y = pos[1];
		origin.z = pos[2];
		
		Quaternion quat = onBody.resultSimulation.rotation;
		quat.x = rotQuaternion[0];
		quat.y = rotQuaternion[1];
		quat.z = rotQuaternion[2];
		quat.w = rotQuaternion[3];

		System.arraycopy(optionsFloat, 0, onBody.resultSimulation.option_param, 0, onBody.resultSimulation.option_param.length);
	}

	public final IPhysicsCollisionCallback getCollisionCallback() {
		return this.mCollisionCallback;
	}
	public final void setCollisionCallback(final IPhysicsCollisionCallback collisionCallback) {
		this.mCollisionCallback = collisionCallback;
	}

	public final void resultSimulation(final int rigidBodyId, final int flags,
			final int activation, final float[] rot, final float[] rotQuat,
			final float[] pos, final float[] optionsFloat) {
		
		final RigidBody rigidBody = this.mRigidBodies.get(rigidBodyId);

		// An unknown id is fatal here, while resultSimulationWheel and onCollision only log.
		if (rigidBody == null) {
			if (Defines.Debug) {
				Log.e(TAG, "body is null.");
			}
			throw new RuntimeException("Result simulation for unknown rigidBody " +  Integer.toString(rigidBodyId));
		}
		// Short rot or pos arrays leave the body untouched, including its activation state.
		if (rot.length < 9) {
			new StringBuilder("rot is ").append(rot.length);
		} else if (pos.length < 3){
			new StringBuilder("pos is ").append(pos.length);
		} else {
			rigidBody.setActivationState(activation);
			this.updateMotionState(rigidBody.motionState, rot, rotQuat, pos, optionsFloat);
		}
	}
	
	/**
	 * Unknown wheel ids are only logged, never thrown.
	 */
	public final void resultSimulationWheel(final int id, final int flags,
			final int activation, final float[] rot, final float[] rotQuat,
			final float[] pos, final float[] optionsFloat) {
		final VehicleFactory.Vehicle.Wheel wheel = this.mWheels.get(id);
		if (wheel == null) {
			if (Defines.Debug) {
				Log.e(TAG, "wheel is null.");
			}
		} else {
			this.updateMotionState(wheel.getMotionState(), rot, rotQuat, pos, optionsFloat);
		}
	}

	/**
	 * The renderer is installed globally for this call only, then cleared.
	 */
	public final void renderDebug(final IDebugRenderer pDebugRenderer) {
		DebugRenderer.setDebugRenderer(pDebugRenderer);
		this.renderDebug();
		DebugRenderer.setDebugRenderer(null);
	}
	
	public final void renderDebug() {
		if (!this.debugRenderInitialized) {
			DebugRenderer.turnOnWireFrameDebug(this);
			this.debugRenderInitialized = true;
		}
		DebugRenderer.render(this);
	}

	/**
	 * Returns null when the native id matches no registered body.
	 */
	public final RigidBody rayTest(final float[] from, final float[] to) {
		final int id = Bullet.INSTANCE.rayTest(this.id, from[0], from[1], from[2], to[0], to[1], to[2]);
		return this.findBody(id);
	}
	
	public final Vector3 rayTestFindHit(final float[] from, final float[] to) {
		final Vector3 out = new Vector3();
		// Null means no hit; otherwise out holds what the native test wrote.
		if (!Bullet.INSTANCE.rayTestFindHit(this.id, from[0], from[1], from[2], to[0], to[1], to[2], out)){
			return null;
		} else {
			return out;
		}
	}

	/**
	 * Missing ids return null and are logged when Debug is set.
	 */
	public final RigidBody findBody(final int id) {
		RigidBody rigidBody = this.mRigidBodies.get(id);

		if (rigidBody == null) {
			if (Defines.Debug) {
				Log.e(PhysicsWorld.TAG, "Body not found");
			}
		}
		return rigidBody;
	}

	/**
	 * On collision, callback here on the Java side from the native collision system.
	 *
	 * @param id1 the first rigidBody id
	 * @param id2 the second rigidBody id
	 * @param pForce the impact force, impulse for now
	 */
	public final void onCollision(final int id1, final int id2, final float pForce) {
		// Both ids must be registered; if either is missing, the callback is skipped.
		final RigidBody body1 = this.mRigidBodies.get(id1);
		final RigidBody body2 = this.mRigidBodies.get(id2);

		if (body1 == null) {
			final String msg = String.format("Collision of %d was invalid, RigidBody not found", id1);
			if (Defines.Debug) {
				Log.e(PhysicsWorld.TAG, msg);
			}
		} else if (body2 == null) {
			final String msg = String.format("Collision of %d was invalid, RigidBody not found", id2);
			if (Defines.Debug) {
				Log.e(PhysicsWorld.TAG, msg);
			}
		} else if (this.mCollisionCallback != null) {
			this.mCollisionCallback.onCollision(body1, body2, pForce);
		}
	}
	
	public final void setAllActive(boolean active){
		Bullet.INSTANCE.setActivePhysicsWorldAll(this.id, active);
	}

}
