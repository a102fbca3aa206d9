/*
 * Spawns ragdolls natively in the bound world and wraps their body ids as RigidBody objects
 * registered with a world so simulation callbacks can find them.
 */
package com.renlano.bullet;

public final class RagDollFactory {
	
	private final PhysicsWorld mWorld; 

	
	public final class RagDoll {
		private final int mId;

		public RagDoll(int id) {
			mId = id;
		}
		
		public final int getId() {
			return mId;
		}
				
	}
	
	
	public RagDollFactory(PhysicsWorld world) {
		this.mWorld = world;
	}
	
	public final RagDoll spawnRagDoll(final float x, final float y, final float z) {
		final int ragDollId = spawnRagdoll(mWorld.id, x, y, z);
		return new RagDoll(ragDollId);
	}
	
	/**
	 * Uses the passed world, not mWorld; a bodyId of 0 yields null.
	 */
	public final RigidBody getRigidBody(final PhysicsWorld world, final RagDoll ragDoll,
			final int idx) {
		
		RigidBody rigidBody = null;
		
		final int bodyId = getRagDollRigidBodyId(world.id, ragDoll.mId, idx);

		if (bodyId != 0) {
			// Each call builds a fresh RigidBody at the origin, and registering it replaces any
			// body already stored under that id.
			final MotionState motionState = new MotionState(0f,0f,0f);
			rigidBody = new RigidBody(world,motionState,null);
			rigidBody.id = bodyId;
			world.addExistingRigidBody(rigidBody);
		}
		return rigidBody;
	}

	public final native int spawnRagdoll(int worldId, float x, float y, float z);
	public final native int getRagDollRigidBodyId(int pWorldID, int pRagDollBodyID, int pId);

}
