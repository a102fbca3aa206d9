package com.renlano.bullet;

/**
 * The whole object is passed to native spawnVehicle. Changing fields after spawning does not
 * affect an existing vehicle.
 */
public class VehicleParameters {

	/**
	 * The id of the shape for the physics representation of the rigid body of the vehicle
	 */
	public int shapeId;

	/**
	 * The parameter for the radius of the wheel
	 */
	public float wheelRadius = 0.35f;

	/**
	 * The parameter for the width of the wheel
	 */
	public float wheelWidth = 0.17f;

	/**
	 * The parameter for the friction of the wheel
	 */
	public float wheelFriction = 1000f;

	/**
	 * The parameter for the length of the vehicle
	 */
	public float vehicleLength = 5.8f;

	/**
	 * The parameter for the height of the vehicle
	 */
	public float vehicleHeight = 1.8f;

	/**
	 * The parameter for the width of the vehicle
	 */
	public float vehicleWidth = 1.9f;

	/**
	 * The parameter for the centre of gravity of the vehicle
	 */
	public float centreOfGravity = 2f;

	/**
	 * The parameter for the length of the spring between the suspension and the wheel (when at rest)
	 */
	public float suspensionRestLength = wheelRadius;

	/**
	 * The parameter for the degree of stiffness of the suspension spring where higher values are for stiffer springs
	 */
	public float suspensionStiffness = 20f;

	/**
	 * The parameter for the amount of damping on the suspension spring
	 */
	public float suspensionDamping = 2.3f;

	/**
	 * The parameter for the compression of the suspension spring
	 */
	public float suspensionCompression = 4.4f;

	/**
	 * The parameter for the degree of the rolling influence
	 */
	public float rollInfluence = 0.1f;

	/**
	 * The parameter for the depth position of the front wheels
	 */
	public float frontWheelDepth = 1.05f;

	/**
	 * The parameter for the depth position of the rear wheels
	 */
	public float rearWheelDepth = 1.3f;

	/**
	 * The parameter for the mass of the rigid body
	 */
	public float mass = 800f;

}
