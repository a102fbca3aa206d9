package com.renlano.bullet;

/**
 * The Class BodyParameters.
 */
public final class BodyParameters extends ProguardKeep {
	
	/** The restitution. Defines how bouncy object behave during collision. */
	public float restitution = 0f;
	
	/** The friction. Defines how an object keeps traction on the ground**/
	public float friction = 0.5f;
	
	/** The contact processing threshold.
	 *  The penetration beyond which contact processing takes place, larger value helps prevent tunneling
	 */
	public float contactProcessingThreshold = -1f;
	
    /** The group.  Collision group defines a collision group for the object. Basically this is the category */
    public int group = 1;
    
    /** The mask.  Collision mask is a list of groups for each group which to collide with. */
    public int mask = -1;
    
    /** The sleep threshold linear. */
    public float sleepThresholdLinear = 0.8f;
    
    /** The sleep threshold angular. */
    public float sleepThresholdAngular = 1.0f;
	
	/** The linear damping. */
    public float linearDamping = 0f;
    
	/** The angular damping. */
    public float angularDamping = 0f;
	
	/** The rolling friction. for basic "rolling" like behavior on round objects, compare to regular friction value*/
    public float rollingFriction = 0f;
	
	/**
	 * Instantiates a new body parameters.
	 */
	public BodyParameters(){
		
	}
	
	/**
	 * Instantiates a new body parameters. By copying from another BodyParameter
	 *
	 * @param other the other from which to copy
	 */
	public BodyParameters(BodyParameters other){
		// Copies all ten fields, so a field added to this class must also be copied here or the
		// copy keeps its default. other must not be null. The defaults are group 1 and mask -1; a
		// mask of -1 has every bit set, so it matches all groups.
		this.restitution = other.restitution;
		this.friction = other.friction;
		this.contactProcessingThreshold = other.contactProcessingThreshold;
		this.group = other.group;
		this.mask = other.mask;
		this.sleepThresholdAngular = other.sleepThresholdAngular;
		this.sleepThresholdLinear = other.sleepThresholdLinear;
		this.angularDamping = other.angularDamping;
		this.linearDamping = other.linearDamping;
		this.rollingFriction = other.rollingFriction;
		
	}

}
