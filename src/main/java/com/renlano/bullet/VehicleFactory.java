package com.renlano.bullet;

import java.util.ArrayList;

/**
 * Wraps native vehicle calls for one world. Vehicle ids, rigid body ids and wheel ids all come
 * from the native side.
 */
public final class VehicleFactory {

	public static native void applyForces(int vehicleId, float engineForce, float breakingForce,
			float steeringAngle);

	/**
	 * The physics world that this vehicle factory is associated with
	 */
	private final PhysicsWorld mWorld;

	/**
	 * Construct a vehicle factory for a physics world
	 * 
	 * @param world
	 *            the physics world for which the vehicle factory creates vehicles
	 */
	public VehicleFactory(PhysicsWorld world) {
		mWorld = world;
	}

	/**
	 * Returns null when the native side reports id 0 for this index. Index 0 is the chassis.
	 */
	public final RigidBody getRigidBody(PhysicsWorld physicsWorld, int vehicleId, int wheelIndex) {
		RigidBody rigidBody = null;
		int rigidBodyId = getVehicleRigidBodyId(physicsWorld.id, vehicleId, wheelIndex);
		if (rigidBodyId != 0) {
			// A placeholder motion state at the origin is used. The native body already exists,
			// and this object only wraps its id.
			rigidBody = new RigidBody(physicsWorld, new MotionState(0f, 0f, 0f), null);
			// The id is assigned before the body is handed to the world, so the world receives the
			// native id rather than 0.
			rigidBody.id = rigidBodyId;
			physicsWorld.addExistingRigidBody(rigidBody);
		}
		return rigidBody;
	}

	/**
	 * Gets the id of a motion state for a wheel or the chassis in a vehicle
	 * 
	 * @param physicsWorldId
	 *            the id of the physics world that the vehicle is part of
	 * @param vehicleId
	 *            the id of the vehicle that the motion state is part of
	 * @param wheelIndex
	 *            the wheel index for the wheel, or 0 for the chassis
	 * @return the id of the required motion state
	 */
	public final native int getVehicleMotionStateId(int physicsWorldId, int vehicleId, int wheelIndex);

	/**
	 * Gets the id of the rigid body for a wheel or the chassis in a vehicle
	 * 
	 * @param physicsWorldId
	 *            the id of the physics world that the vehicle is part of
	 * @param vehicleId
	 *            the id of the vehicle that the rigid body is part of
	 * @param wheelIndex
	 *            the wheel index for the wheel, or 0 for the chassis
	 * @return the id of the required rigid body, or 0 if there is none
	 */
	public final native int getVehicleRigidBodyId(int physicsWorldId, int vehicleId, int wheelIndex);

	/**
	 * Spawn a vehicle from the vehicle details and add it to the world
	 * 
	 * @param physicsWorldId
	 *            the id of the physics world that the vehicle will be part of
	 * @param x
	 *            the cartesian x position
	 * @param y
	 *            the cartesian y position
	 * @param z
	 *            the cartesian z position
	 * @param vehicleParams
	 *            the data for the vehicle
	 * @return the id of the spawned vehicle
	 */
	public final native int spawnVehicle(int physicsWorldId, float x, float y, float z, VehicleParameters vehicleParams);

	/**
	 * Creates a new vehicle for the factory's {@link PhysicsWorld} using the given parameters
	 * 
	 * @param x
	 *            the x position of the vehicle in world coordinates
	 * @param y
	 *            the y position of the vehicle in world coordinates
	 * @param z
	 *            the z position of the vehicle in world coordinates
	 * @param vehicleParameters
	 *            the parameters of the vehicle
	 * @return the created vehicle
	 */
	public final Vehicle spawnVehicle(float x, float y, float z, VehicleParameters vehicleParameters) {
		int vehicleId = spawnVehicle(mWorld.id, x, y, z, vehicleParameters);
		// The chassis body may be null if the native side has no body for index 0.
		return new Vehicle(vehicleId, vehicleParameters, getRigidBody(mWorld, vehicleId, 0));
	}

	/**
	 * Steering is taken in degrees on the Java side and sent to native code in radians.
	 */
	public final class Vehicle {

		/**
		 * Plain holder for the values. Nothing is sent to the native side until applyForces() is
		 * called.
		 */
		public class Forces {

			private float mBreakingForce;
			private float mEngineForce;
			private float mSteeringDegrees;

			public float getBreakingForce() {
				return mBreakingForce;
			}

			public float getEngineForce() {
				return mEngineForce;
			}

			public float getSteeringDegrees() {
				return mSteeringDegrees;
			}

			public void setBreakingForce(float breakingForce) {
				mBreakingForce = breakingForce;
			}

			public void setEngineForce(float engineForce) {
				mEngineForce = engineForce;
			}

			public void setSteeringDegrees(float steeringDegrees) {
				mSteeringDegrees = steeringDegrees;
			}

		}

		public class Wheel {

			private final MotionState mMotionState;
			private final int mId;

			public Wheel(int wheelId) {
				mId = wheelId;
				mMotionState = new MotionState(0f, 0f, 0f);
			}

			public int getId() {
				return mId;
			}

			public MotionState getMotionState() {
				return mMotionState;
			}

		}

		/**
		 * The forces applied to the vehicle when simulating
		 */
		private final Forces mForces;

		/**
		 * The id of the vehicle
		 */
		private final int mId;

		/**
		 * The parameters for the vehicle
		 */
		private final VehicleParameters mParameters;

		/**
		 * The rigid body for the vehicle's chassis
		 */
		private final RigidBody mRigidBody;

		/**
		 * The upper limit for the vehicle's steering (where the lower limit is <code>-steeringLimit</code>)
		 */
		private float mSteeringLimit;

		/**
		 * The vehicle's wheels
		 */
		private final ArrayList<Wheel> mWheels;

		/**
		 * Creates a new vehicle with the given vehicle id, parameters and rigid body
		 * 
		 * @param vehicleId
		 *            the id of the vehicle
		 * @param vehicleParameters
		 *            the parameters for the vehicle
		 * @param chassisBody
		 *            the rigid body for the vehicle's chassis
		 */
		public Vehicle(int vehicleId, VehicleParameters vehicleParameters, RigidBody chassisBody) {
			mWheels = new ArrayList<Wheel>();
			mForces = new Forces();
			mSteeringLimit = 30f;
			// mId must be set before the wheel loop below, because createWheel reads it.
			mId = vehicleId;
			mParameters = vehicleParameters;
			mRigidBody = chassisBody;

			// Wheel indices 1 to 4 are queried, since 0 is the chassis. Missing wheels are
			// skipped, so list positions shift: if wheel 2 is absent, getWheel(1) returns wheel 3.
			for (int wheelId = 0; wheelId < 4; wheelId++) {
				Wheel wheel = createWheel(mWorld, wheelId + 1);
				if (wheel != null) mWheels.add(wheel);
			}
		}

		/**
		 * Creates a wheel for the given world with the given id
		 * 
		 * @param physicsWorld
		 *            the physics world of which this wheel is part
		 * @param wheelId
		 *            the id of the wheel
		 * @return the wheel that was created, or null if the wheel could not be created
		 */
		private Wheel createWheel(PhysicsWorld physicsWorld, int wheelId) {
			Wheel wheel = null;
			// The Wheel is given the native rigid body id, not its index.
			int rigidBodyId = VehicleFactory.this.getVehicleRigidBodyId(physicsWorld.id, mId, wheelId);
			if (rigidBodyId != 0) {
				wheel = new Wheel(rigidBodyId);
				mWorld.addExistingWheel(wheel);
			}
			return wheel;
		}

		/**
		 * Applies the vehicle's current forces to the vehicle
		 */
		public final void applyForces() {
			applyForces(mForces.mEngineForce, mForces.mBreakingForce, mForces.mSteeringDegrees);
		}

		/**
		 * Applies the given forces to the vehicle
		 * 
		 * @param engineForce
		 *            the engine force
		 * @param breakingForce
		 *            the breaking force
		 * @param steeringDegrees
		 *            the steering angle in degrees (limited by the steering limit and converted to radians)
		 */
		public final void applyForces(float engineForce, float breakingForce, float steeringDegrees) {
			// Treat NaN steering as straight ahead
			if (Float.isNaN(steeringDegrees)) {
				steeringDegrees = 0;
			}
			// Clamps to [-limit, limit]. For example, 45 degrees with limit 30 becomes 30, and
			// infinities clamp to the limit as well.
			float limitedDegrees = Math.max(-mSteeringLimit, Math.min(steeringDegrees, mSteeringLimit));
			// Degrees are converted to radians, so 30 degrees becomes about 0.5236.
			float steeringAngle = (float) (limitedDegrees * Math.PI / 180.0);
			VehicleFactory.applyForces(mId, engineForce, breakingForce, steeringAngle);
		}

		/**
		 * Gets the forces currently set for the vehicle
		 * 
		 * @return the forces
		 */
		public final Forces getForces() {
			return mForces;
		}

		/**
		 * Gets the id of the vehicle
		 * 
		 * @return the id of the vehicle
		 */
		public final int getId() {
			return mId;
		}

		/**
		 * Gets the parameters for this vehicle
		 * 
		 * @return the vehicle parameters
		 */
		public final VehicleParameters getParameters() {
			return mParameters;
		}

		/**
		 * Gets the rigid body for the vehicle
		 * 
		 * @return the rigid body for the vehicle
		 */
		public final RigidBody getRigidBody() {
			return mRigidBody;
		}

		/**
		 * Gets the limit for the vehicle's steering where the steering is bidirectional
		 * 
		 * @return the limit for the vehicle's steering
		 */
		public final float getSteeringLimit() {
			return mSteeringLimit;
		}

		/**
		 * Gets the wheel with the given wheel index
		 * 
		 * @param wheelIndex
		 *            the index of the wheel
		 * @return the wheel
		 */
		public final Wheel getWheel(int wheelIndex) {
			// Throws IndexOutOfBoundsException for indices at or beyond the number of wheels
			// actually found, which may be fewer than 4.
			return mWheels.get(wheelIndex);
		}

		/**
		 * Sets the limit for the vehicle's steering where the steering is bidirectional (i.e. same limit applies to the
		 * left and right)
		 * 
		 * @param steeringLimitDegrees
		 *            the limit for the vehicle's steering
		 */
		public final void setSteeringLimit(float steeringLimitDegrees) {
			// There is no validation. The new limit applies to later applyForces calls only.
			mSteeringLimit = steeringLimitDegrees;
		}

	}

}
