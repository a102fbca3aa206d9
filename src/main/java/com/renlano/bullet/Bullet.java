/*
 * Keeps JBullet worlds and rigid bodies in maps keyed by int ids, so the game side holds only ids
 * inside its own PhysicsWorld and RigidBody objects. Each world gets a tick callback that reports
 * touching pairs with their largest impulse, and a solver that adjusts restitution before every
 * solve. Bodies are built from game Shapes through a cache of engine shapes, and stepping pushes
 * each non-static body's transform back to its PhysicsWorld. Every engine body carries its game
 * RigidBody as user pointer, which is how ids are recovered from engine objects.
 */
package com.renlano.bullet;

import com.bulletphysics.collision.broadphase.AxisSweep3;
import com.bulletphysics.collision.broadphase.Dispatcher;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.dispatch.CollisionWorld.ClosestRayResultCallback;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.collision.narrowphase.ManifoldPoint;
import com.bulletphysics.collision.narrowphase.PersistentManifold;
import com.bulletphysics.collision.shapes.CollisionShape;
import com.bulletphysics.collision.shapes.CylinderShapeX;
import com.bulletphysics.collision.shapes.CylinderShapeZ;
import com.bulletphysics.collision.shapes.TriangleIndexVertexArray;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.InternalTickCallback;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.dynamics.constraintsolver.ContactSolverInfo;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.bulletphysics.dynamics.constraintsolver.TypedConstraint;
import com.bulletphysics.linearmath.IDebugDraw;
import com.bulletphysics.util.ObjectArrayList;
import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.shape.BoxShape;
import com.renlano.bullet.shape.CompoundShape;
import com.renlano.bullet.shape.CylinderShape;
import com.renlano.bullet.shape.SphereShape;
import com.renlano.bullet.shape.TriangleMeshShape;
import com.renlano.bullet.shape.TriangleShape;
import com.renlano.bullet.util.Matrix3x3;
import com.renlano.bullet.util.Quaternion;
import com.renlano.bullet.util.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

/**
 * The engine behind the wrapper: the work is handed on to JBullet, the pure-Java port of Bullet.
 * Worlds and bodies are known by their non-zero ids; engine shapes are built once per Shape and
 * outlive the worlds that use them.
 */
public enum Bullet {
	INSTANCE;

	/**
	 * Filled by createPhysicsWorld and emptied by destroyPhysicsWorld; lookups for an id that was
	 * never added or was removed return null.
	 */
	private final Map<Integer, DiscreteDynamicsWorld> worlds = new HashMap<>();
	private final Map<Integer, com.bulletphysics.dynamics.RigidBody> bodies = new HashMap<>();
	/**
	 * Keys are held weakly, so an engine shape is dropped once its game Shape is no longer
	 * reachable.
	 */
	private final Map<Shape, CollisionShape> shapes = new WeakHashMap<>();
	/**
	 * One counter serves both worlds and bodies, so no world shares an id with a body; it starts
	 * at 0 and is pre-incremented, so the first id is 1 and 0 is left free to mean none.
	 */
	private int lastId;

	private final InternalTickCallback contacts = new InternalTickCallback() {
		@Override
		public void internalTick(DynamicsWorld dw, float timeStep) {
			// The PhysicsWorld registered as user info in createPhysicsWorld.
			final PhysicsWorld world = (PhysicsWorld) dw.getWorldUserInfo();
			final Dispatcher dispatcher = dw.getDispatcher();
			for (int i = 0; i < dispatcher.getNumManifolds(); i++) {
				final PersistentManifold m = dispatcher.getManifoldByIndexInternal(i);
				float impulse = 0;
				for (int k = 0; k < m.getNumContacts(); k++) {
					// Keeps the largest impulse over the manifold's contacts, starting from 0.
					impulse = Math.max(impulse, m.getContactPoint(k).appliedImpulse);
				}
				// Manifolds with no contact points are only overlapping bounding boxes and are not
				// reported.
				if (m.getNumContacts() > 0) {
					world.onCollision(idOf((CollisionObject) m.getBody0()), idOf((CollisionObject) m.getBody1()), impulse);
				}
			}
		}
	};

	public PhysicsWorld createPhysicsWorld(Vector3 aabbMin, Vector3 aabbMax, int maxProxies, Vector3 gravity) {
		final DefaultCollisionConfiguration config = new DefaultCollisionConfiguration();
		// The broadphase is an axis sweep over the given bounds, holding at most maxProxies
		// objects.
		final DiscreteDynamicsWorld dw = new DiscreteDynamicsWorld(
				new com.bulletphysics.collision.dispatch.CollisionDispatcher(config),
				new AxisSweep3(vec(aabbMin), vec(aabbMax), maxProxies),
				new Solver(), config);
		dw.setGravity(vec(gravity));
		final PhysicsWorld world = new PhysicsWorld();
		world.id = ++lastId;
		// Passing the PhysicsWorld here is what lets the shared contacts callback find the world
		// it reports to.
		dw.setInternalTickCallback(contacts, world);
		worlds.put(world.id, dw);
		return world;
	}

	/**
	 * JBullet's solver with Bullet's rule for restitution: a contact bounces back by the speed at which it
	 * closed before this step's gravity, and not at all below 0.2. JBullet takes the speed with gravity in it
	 * and has no such threshold, so without this a body at rest on another would go on bouncing off the speed
	 * that gravity gives it each step, and a knocked-over peg would never fall asleep.
	 */
	private static final class Solver extends SequentialImpulseConstraintSolver {
		@Override
		public float solveGroup(ObjectArrayList<CollisionObject> bodies, int numBodies, ObjectArrayList<PersistentManifold> manifolds,
				int offset, int numManifolds, ObjectArrayList<TypedConstraint> constraints, int constraintsOffset, int numConstraints,
				ContactSolverInfo info, IDebugDraw debugDrawer, Dispatcher dispatcher) {
			for (int i = offset; i < offset + numManifolds; i++) {
				final PersistentManifold m = manifolds.getQuick(i);
				for (int k = 0; k < m.getNumContacts(); k++) {
					final ManifoldPoint cp = m.getContactPoint(k);
					// closing at dt 0 is the current approach speed; before removes one step of
					// gravity. A body resting on the ground gains about 9.8/60, or 0.16, downward
					// per 1/60 s step, so before comes out near 0.
					final float closing = closing(m, cp, 0), before = closing(m, cp, info.timeStep);
					// Below 0.2 there is no bounce. Otherwise scaling by before/closing means the
					// solver's restitution times its measured closing speed equals the old
					// restitution times before.
					cp.combinedRestitution = before < 0.2f ? 0 : cp.combinedRestitution * before / closing;
				}
			}
			return super.solveGroup(bodies, numBodies, manifolds, offset, numManifolds, constraints, constraintsOffset, numConstraints,
					info, debugDrawer, dispatcher);
		}

		/** How fast the two bodies close at the contact, less what gravity gave the awake ones in the last dt. */
		private static float closing(PersistentManifold m, ManifoldPoint cp, float dt) {
			final Vector3f v = velocity(m.getBody0(), cp.positionWorldOnA, dt);
			v.sub(velocity(m.getBody1(), cp.positionWorldOnB, dt));
			// Relative velocity of A against B along the contact normal, negated so that
			// approaching bodies give a positive value.
			return -v.dot(cp.normalWorldOnB);
		}

		private static Vector3f velocity(Object body, Vector3f point, float dt) {
			// upcast gives null for objects that are not rigid bodies, and those count as still.
			final com.bulletphysics.dynamics.RigidBody rb = com.bulletphysics.dynamics.RigidBody.upcast((CollisionObject) body);
			final Vector3f v = new Vector3f();
			if (rb != null) {
				final Vector3f relative = rb.getCenterOfMassPosition(new Vector3f());
				// Computes point minus centre of mass, the offset getVelocityInLocalPoint expects.
				relative.sub(point, relative);
				rb.getVelocityInLocalPoint(relative, v);
				if (rb.isActive() && !rb.isStaticOrKinematicObject()) {
					// Subtracts dt times gravity; with gravity (0, -9.8, 0) and dt 1/60 this adds
					// about 0.16 upward. Sleeping, static and kinematic bodies keep their velocity
					// as measured.
					v.scaleAdd(-dt, rb.getGravity(new Vector3f()), v);
				}
			}
			return v;
		}
	}

	public void destroyPhysicsWorld(PhysicsWorld world) {
		// Removes the ids of the world's bodies too, while their engine shapes stay cached for
		// other worlds.
		final DiscreteDynamicsWorld dw = worlds.remove(world.id);
		for (CollisionObject o : dw.getCollisionObjectArray()) {
			bodies.remove(idOf(o));
		}
		// 0 marks the world as destroyed, as no id handed out is 0.
		world.id = 0;
	}

	public Geometry createGeometry(Shape shape, float mass) {
		final Geometry geometry = new Geometry();
		geometry.shape = shape;
		geometry.mass = mass;
		// Mass 0 makes a static body, for which no inertia is computed and localInertia is left as
		// it was.
		if (mass != 0) {
			final Vector3f inertia = new Vector3f();
			shape(shape).calculateLocalInertia(mass, inertia);
			geometry.localInertia = new Vector3(inertia.x, inertia.y, inertia.z);
		}
		return geometry;
	}

	/** The engine shape of a game shape, built on first use. Only the kinds the game creates. */
	private CollisionShape shape(Shape shape) {
		CollisionShape cs = shapes.get(shape);
		if (cs != null) {
			return cs;
		}
		if (shape instanceof BoxShape) {
			cs = new com.bulletphysics.collision.shapes.BoxShape(vec(((BoxShape) shape).boxHalfExtents));
		} else if (shape instanceof SphereShape) {
			cs = new com.bulletphysics.collision.shapes.SphereShape(((SphereShape) shape).radius);
		} else if (shape instanceof CylinderShape) {
			final CylinderShape c = (CylinderShape) shape;
			cs = c.axis == 0 ? new CylinderShapeX(vec(c.halfExtents)) : c.axis == 2 ? new CylinderShapeZ(vec(c.halfExtents))
					: new com.bulletphysics.collision.shapes.CylinderShape(vec(c.halfExtents));
		} else if (shape instanceof CompoundShape) {
			final CompoundShape c = (CompoundShape) shape;
			final com.bulletphysics.collision.shapes.CompoundShape compound = new com.bulletphysics.collision.shapes.CompoundShape();
			// Children are converted through shape as well, so each one is cached in its own
			// right.
			for (int i = 0; i < c.getChildren().size(); i++) {
				compound.addChildShape(transform(c.getChildrenTransforms().get(i)), shape(c.getChildren().get(i)));
			}
			cs = compound;
		} else if (shape instanceof TriangleMeshShape) {
			final TriangleMeshShape mesh = (TriangleMeshShape) shape;
			final int n = mesh.getTriangleCount();
			// Each triangle takes 12 bytes of indices, three ints, and 36 bytes of vertices, three
			// corners of three floats.
			final ByteBuffer indices = ByteBuffer.allocate(n * 12).order(ByteOrder.nativeOrder());
			final ByteBuffer vertices = ByteBuffer.allocate(n * 36).order(ByteOrder.nativeOrder());
			for (int i = 0; i < n; i++) {
				final TriangleShape t = mesh.getTriangle(i);
				for (Vector3 p : new Vector3[] { t.p0, t.p1, t.p2 }) {
					// Corners are not shared: every corner is written as a new vertex, so
					// position()/12 is the index of the vertex about to be written; the first
					// corner of the second triangle sits at byte 36, giving index 3.
					indices.putInt(vertices.position() / 12);
					vertices.putFloat(p.x).putFloat(p.y).putFloat(p.z);
				}
			}
			// Triangle count, index stride 12, vertex count n*3, vertex stride 12; true turns on
			// quantized bounds compression for the tree.
			cs = new com.bulletphysics.collision.shapes.BvhTriangleMeshShape(
					new TriangleIndexVertexArray(n, indices, 12, n * 3, vertices, 12), true);
		} else {
			throw new IllegalArgumentException("Unsupported shape " + shape);
		}
		shapes.put(shape, cs);
		return cs;
	}

	public RigidBody createAndAddRigidBody(PhysicsWorld world, Geometry geometry, MotionState motionState, BodyParameters p) {
		final RigidBody body = new RigidBody(world, motionState, p);
		body.geometry = geometry;
		// No engine motion state is given, so the engine keeps the transform itself and
		// doSimulation reports it back.
		final RigidBodyConstructionInfo info = new RigidBodyConstructionInfo(geometry.mass, null, shape(geometry.shape), vec(geometry.localInertia));
		info.startWorldTransform.set(transform(motionState.worldTransform));
		// With null parameters the engine defaults for friction, restitution, damping and sleep
		// thresholds stay in place.
		if (p != null) {
			info.friction = p.friction;
			info.restitution = p.restitution;
			info.linearDamping = p.linearDamping;
			info.angularDamping = p.angularDamping;
			info.linearSleepingThreshold = p.sleepThresholdLinear;
			info.angularSleepingThreshold = p.sleepThresholdAngular;
		}
		final com.bulletphysics.dynamics.RigidBody rb = new com.bulletphysics.dynamics.RigidBody(info);
		// Lets idOf map engine objects in contacts, rays and results back to this game body.
		rb.setUserPointer(body);
		body.id = ++lastId;
		bodies.put(body.id, rb);
		// Registered in the engine world first, then in the game world.
		add(world.id, rb, p);
		world.addExistingRigidBody(body);
		return body;
	}

	/** The engine's own group and mask, as Bullet gives a body added without them. */
	public RigidBody createAndAddRigidBodyStandardGroupAndMask(PhysicsWorld world, Geometry geometry, MotionState motionState) {
		return createAndAddRigidBody(world, geometry, motionState, null);
	}

	private void add(int worldId, com.bulletphysics.dynamics.RigidBody rb, BodyParameters p) {
		if (p == null) {
			worlds.get(worldId).addRigidBody(rb);
		} else {
			// Group and mask are cast to short, so only their low 16 bits take effect.
			worlds.get(worldId).addRigidBody(rb, (short) p.group, (short) p.mask);
		}
	}

	/** False when the body or its world is already gone, so a second removal does nothing. */
	public boolean removeRigidBody(RigidBody body) {
		// The id entry is removed before the world is checked, so even a body whose world is gone
		// loses it.
		final com.bulletphysics.dynamics.RigidBody rb = bodies.remove(body.id);
		final DiscreteDynamicsWorld dw = worlds.get(body.physicsWorldId);
		if (rb == null || dw == null) {
			return false;
		}
		dw.removeRigidBody(rb);
		return true;
	}

	/** Steps the world, then reports every non-static body, sleeping ones too. */
	public int doSimulation(PhysicsWorld world, float timeStep, float fixedTimeStep, int maxSubSteps) {
		final DiscreteDynamicsWorld dw = worlds.get(world.id);
		// JBullet takes max substeps before the fixed step, the reverse of this method's parameter
		// order; the result is the number of substeps taken.
		final int steps = dw.stepSimulation(timeStep, maxSubSteps, fixedTimeStep);
		final com.bulletphysics.linearmath.Transform t = new com.bulletphysics.linearmath.Transform();
		final Quat4f q = new Quat4f();
		final float[] rot = new float[9], quat = new float[4], pos = new float[3], options = new float[9];
		// The same arrays are refilled for each body, so resultSimulation sees their contents
		// overwritten by the next body.
		for (CollisionObject o : dw.getCollisionObjectArray()) {
			if (o.isStaticObject()) {
				continue;
			}
			o.getWorldTransform(t);
			// The basis is copied row by row, so rot[r * 3 + c] holds row r, column c.
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					rot[r * 3 + c] = t.basis.getElement(r, c);
				}
			}
			t.getRotation(q);
			quat[0] = q.x;
			quat[1] = q.y;
			quat[2] = q.z;
			quat[3] = q.w;
			pos[0] = t.origin.x;
			pos[1] = t.origin.y;
			pos[2] = t.origin.z;
			// Kinematic bodies are reported too; only static objects are skipped above.
			world.resultSimulation(idOf(o), 0, o.getActivationState(), rot, quat, pos, options);
		}
		return steps;
	}

	/** The id of the closest body on the ray, or 0; the ray has Bullet's default filter. */
	public int rayTest(int worldId, float fx, float fy, float fz, float tx, float ty, float tz) {
		final ClosestRayResultCallback hit = ray(worldId, fx, fy, fz, tx, ty, tz);
		return hit.hasHit() ? idOf(hit.collisionObject) : 0;
	}

	public boolean rayTestFindHit(int worldId, float fx, float fy, float fz, float tx, float ty, float tz, Vector3 out) {
		final ClosestRayResultCallback hit = ray(worldId, fx, fy, fz, tx, ty, tz);
		// out is written whether or not the ray hit, so its value means something only when this
		// returns true.
		out.x = hit.hitPointWorld.x;
		out.y = hit.hitPointWorld.y;
		out.z = hit.hitPointWorld.z;
		return hit.hasHit();
	}

	private ClosestRayResultCallback ray(int worldId, float fx, float fy, float fz, float tx, float ty, float tz) {
		final Vector3f from = new Vector3f(fx, fy, fz), to = new Vector3f(tx, ty, tz);
		final ClosestRayResultCallback hit = new ClosestRayResultCallback(from, to);
		worlds.get(worldId).rayTest(from, to, hit);
		return hit;
	}

	/** Wakes the body, or puts it to sleep; the Java flag follows with the next report. */
	public void setActive(RigidBody body, boolean active) {
		// A body whose id is no longer mapped, because it was removed, is ignored.
		if (rb(body) != null) {
			setActive(rb(body), active);
		}
	}

	private static void setActive(CollisionObject o, boolean active) {
		if (active) {
			// Forced activation wakes the object even if it was put to sleep or set not to
			// deactivate.
			o.activate(true);
		} else {
			o.setActivationState(CollisionObject.ISLAND_SLEEPING);
		}
	}

	public void setActivePhysicsWorldAll(int worldId, boolean active) {
		for (CollisionObject o : worlds.get(worldId).getCollisionObjectArray()) {
			setActive(o, active);
		}
	}

	/** Impulses and a set velocity wake the body; forces act at the next step. */
	public void applyCentralImpulse(RigidBody body, Vector3 impulse) {
		rb(body).applyCentralImpulse(vec(impulse));
		// A sleeping body is not moved by the step, so each impulse is followed by a wake-up.
		rb(body).activate();
	}

	public void applyTorqueImpulse(RigidBody body, Vector3 torque) {
		rb(body).applyTorqueImpulse(vec(torque));
		rb(body).activate();
	}

	public void applyImpulse(RigidBody body, Vector3 impulse, Vector3 worldPos) {
		rb(body).applyImpulse(vec(impulse), relative(body, worldPos));
		rb(body).activate();
	}

	public void applyCentralForce(RigidBody body, Vector3 force) {
		// Forces add to the body's total force for the next step; unlike impulses, no activate
		// call follows them.
		rb(body).applyCentralForce(vec(force));
	}

	public void applyForce(RigidBody body, Vector3 force, Vector3 worldPos) {
		rb(body).applyForce(vec(force), relative(body, worldPos));
	}

	public void applyTorque(RigidBody body, Vector3 torque) {
		rb(body).applyTorque(vec(torque));
	}

	public Vector3 getLinearVelocity(RigidBody body) {
		final Vector3f v = rb(body).getLinearVelocity(new Vector3f());
		return new Vector3(v.x, v.y, v.z);
	}

	public void setLinearVelocity(RigidBody body, Vector3 velocity) {
		rb(body).setLinearVelocity(vec(velocity));
		rb(body).activate();
	}

	/** Puts the body back at its motion state's world transform, at rest, under the same id. */
	public void resetRigidBody(int worldId, int bodyId, RigidBody body, BodyParameters p) {
		final com.bulletphysics.dynamics.RigidBody rb = bodies.get(bodyId);
		// The body is removed before it is moved and added again after, so the world registers it
		// at its new transform.
		worlds.get(worldId).removeRigidBody(rb);
		rb.setCenterOfMassTransform(transform(body.motionState.worldTransform));
		rb.setLinearVelocity(new Vector3f());
		rb.setAngularVelocity(new Vector3f());
		rb.clearForces();
		// The entry in bodies is untouched, so the body keeps bodyId.
		add(worldId, rb, p);
	}

	private com.bulletphysics.dynamics.RigidBody rb(RigidBody body) {
		return bodies.get(body.id);
	}

	private static int idOf(CollisionObject o) {
		// Valid for any object created here, since every engine body gets its game RigidBody as
		// user pointer.
		return ((RigidBody) o.getUserPointer()).id;
	}

	private static Vector3f vec(Vector3 v) {
		return new Vector3f(v.x, v.y, v.z);
	}

	private Vector3f relative(RigidBody body, Vector3 worldPos) {
		final Vector3f rel = vec(worldPos);
		// Offset from the centre of mass, as JBullet's force and impulse calls expect; a centre at
		// (1, 2, 0) and a point at (1, 3, 0) give (0, 1, 0).
		rel.sub(rb(body).getCenterOfMassPosition(new Vector3f()));
		return rel;
	}

	/** A null transform, origin or rotation stands for none; a basis wins over a quaternion. */
	private static com.bulletphysics.linearmath.Transform transform(Transform from) {
		final com.bulletphysics.linearmath.Transform t = new com.bulletphysics.linearmath.Transform();
		// Starting from identity makes a missing rotation mean no turn and a missing origin mean
		// zero.
		t.setIdentity();
		if (from == null) {
			return t;
		}
		final Matrix3x3 b = from.basis;
		final Quaternion q = from.rotation;
		if (b != null) {
			t.basis.setRow(0, b.xx, b.xy, b.xz);
			t.basis.setRow(1, b.yx, b.yy, b.yz);
			t.basis.setRow(2, b.zx, b.zy, b.zz);
		} else if (q != null) {
			t.setRotation(new Quat4f(q.x, q.y, q.z, q.w));
		}
		if (from.originPoint != null) {
			t.origin.set(vec(from.originPoint));
		}
		return t;
	}
}
