/*
 * Builds a Bullet world with gravity of -9.8 along y and a static box bed whose top is at y 0,
 * then adds balls and a peg with the parameters the game uses and steps them 16 ms at a time. The
 * tests check resting and sleeping, waking by impulse, the collision callback, ray picking and
 * removal. Each test gets a fresh world, which tearDown disposes, and time keeps the step clock
 * running across run calls.
 */
package com.renlano.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renlano.bullet.shape.BoxShape;
import com.renlano.bullet.shape.CompoundShape;
import com.renlano.bullet.shape.CylinderShape;
import com.renlano.bullet.shape.SphereShape;
import com.renlano.bullet.util.Quaternion;
import com.renlano.bullet.util.Vector3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bodies built the way BaseWorld, PhysicsLayer, TableFactory and BallFactory build them, stepped
 * the way PhysicsStepper steps them.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletTest {
	/**
	 * Radius 0.28, which is also the height a ball's centre rests at on the bed.
	 */
	private static final SphereShape BALL = new SphereShape(0.28f);
	private PhysicsWorld world;
	private long time;

	@Before
	public void setUp() {
		world = Bullet.INSTANCE.createPhysicsWorld(new Vector3(-320, -480, -480), new Vector3(320, 480, 480), 1024, new Vector3(0, -9.8f, 0));
		// the bed: a static box, group 1 and mask 6, its top at y = 0
		BodyParameters table = params(1, 6);
		body(new BoxShape(4.3f, 0.1f, 6.75f), 0, 0, -0.1f, 0, table);
	}

	@After
	public void tearDown() {
		world.dispose();
	}

	private static BodyParameters params(int group, int mask) {
		BodyParameters p = new BodyParameters();
		// A restitution of about 0.707 keeps half of the kinetic energy on a bounce.
		p.restitution = (float) Math.sqrt(1f / 2);
		p.friction = 1f;
		p.group = group;
		p.mask = mask;
		return p;
	}

	private RigidBody body(com.renlano.bullet.interfaces.Shape shape, float mass, float x, float y, float z, BodyParameters p) {
		Geometry geometry = Bullet.INSTANCE.createGeometry(shape, mass);
		return Bullet.INSTANCE.createAndAddRigidBody(world, geometry, new MotionState(x, y, z), p);
	}

	private RigidBody ball(float x, float y, float z) {
		// Group 4 with mask -1, all bits, lets the ball collide with everything; the bed's mask 6
		// covers groups 2 and 4, so the bed meets both balls and pegs.
		BodyParameters p = params(4, -1);
		p.sleepThresholdLinear = 0.4f;
		p.sleepThresholdAngular = 3.5f;
		p.linearDamping = 0f;
		p.angularDamping = 0.4f;
		return body(BALL, 0.15f, x, y, z, p);
	}

	private void run(float seconds) {
		// Sixty 16 ms steps per simulated second; time carries on from the previous call rather
		// than restarting.
		for (int i = 0; i < seconds * 60; i++) {
			world.doSimulation(time += 16);
		}
	}

	private static Vector3 position(RigidBody body) {
		// The position is read from the motion state's last result.
		return body.motionState.resultSimulation.originPoint;
	}

	@Test
	public void droppedBallComesToRestOnTheBedAndGoesInactive() {
		RigidBody ball = ball(0, 1.5f, 0);
		run(0.2f);
		assertTrue(ball.isActive());
		run(6);
		assertEquals(0.28f, position(ball).y, 0.01f);
		assertEquals(1f, ball.motionState.resultSimulation.basis.yy, 0.05f);
		// Slow and still, the ball drops below its sleep thresholds and goes inactive.
		assertFalse(ball.isActive());
	}

	@Test
	public void theFirstStepFromAClockTimeOnlyStartsTheClock() {
		RigidBody ball = ball(0, 1.5f, 0);
		// The return value counts the steps taken: the first call only records the clock time, and
		// 16 ms later one step runs, too short for the ball to fall noticeably.
		assertEquals(0, world.doSimulation(100000));
		assertEquals(1, world.doSimulation(100016));
		assertEquals(1.5f, position(ball).y, 0.01f);
	}

	@Test
	public void aFallingBallBouncesButAPegKnockedOverOntoTheBedComesToRestAndGoesInactive() {
		// Dropped from 1.5, the ball lands and bounces back up above 0.5.
		RigidBody ball = ball(0, 1.5f, 0);
		boolean landed = false;
		float highest = 0;
		for (int i = 0; i < 90; i++) {
			world.doSimulation(time += 16);
			landed |= position(ball).y < 0.3f;
			// highest stays 0 until the ball first dips below 0.3, so only heights after landing
			// count.
			highest = landed ? Math.max(highest, position(ball).y) : 0;
		}
		assertTrue(highest > 0.5f);
		// The peg as Pegs.addPegs builds it, lying on the bed: it stops rocking and sleeps.
		CompoundShape shape = new CompoundShape();
		shape.addChildShape(new CylinderShape(0.06f, 0.45f));
		// The second cylinder is turned 90 degrees about z and raised 0.18 along y inside the
		// compound.
		shape.addChildShape(new CylinderShape(0.03f, 0.55f), Transform.rotate90Z().translate(0, 0.18f, 0));
		BodyParameters p = params(2, -1);
		p.friction = 250f;
		p.sleepThresholdLinear = 0.8f;
		p.sleepThresholdAngular = 0.5f;
		p.linearDamping = 0.9f;
		p.angularDamping = 0.5f;
		MotionState lying = new MotionState();
		lying.worldTransform = new Transform(new Vector3(2, 0.3f, 0), new Quaternion(1, 0, 0, 1));
		RigidBody peg = Bullet.INSTANCE.createAndAddRigidBody(world, Bullet.INSTANCE.createGeometry(shape, 0.1f), lying, p);
		run(4);
		assertFalse(peg.isActive());
	}

	@Test
	public void impulseWakesASleepingBallAndMovesIt() {
		// Placed at rest height and then deactivated, the ball stays asleep while nothing touches
		// it.
		RigidBody ball = ball(0, 0.28f, 0);
		ball.deactivate();
		run(0.5f);
		assertFalse(ball.isActive());
		// An impulse of 0.6 on a 0.15 mass gives 4 units per second along z.
		ball.applyImpulse(new Vector3(0, 0, 0.6f));
		run(0.5f);
		assertTrue(ball.isActive());
		assertTrue(position(ball).z > 0.5f);
	}

	@Test
	public void ballsThatMeetReachTheCollisionCallback() {
		final RigidBody cue = ball(0, 0.28f, 0);
		final RigidBody other = ball(0, 0.28f, 2);
		final float[] impulse = {0};
		world.setCollisionCallback(new IPhysicsCollisionCallback() {
			@Override
			public void onCollision(RigidBody a, RigidBody b, float f) {
				// Either body may come first in the callback, so both orders are checked, and the
				// largest impulse is kept.
				if ((a == cue && b == other) || (a == other && b == cue)) {
					impulse[0] = Math.max(impulse[0], f);
				}
			}
		});
		cue.applyImpulse(new Vector3(0, 0, 0.6f));
		run(2);
		assertTrue(impulse[0] > 0.1f);
		assertTrue(position(other).z > 2.1f);
	}

	@Test
	public void rayThroughTheBedPicksTheBall() {
		RigidBody ball = ball(1, 0.28f, 1);
		run(0.1f);
		assertSame(ball, world.rayTest(new float[] {1, -5, 1}, new float[] {1, 5, 1}));
		// This ray also crosses the bed yet returns null, so the bed is not what rayTest returns.
		assertNull(world.rayTest(new float[] {3, -5, 3}, new float[] {3, 5, 3}));
	}

	@Test
	public void removingABodyTwiceIsHarmless() {
		RigidBody ball = ball(1, 0.28f, 1);
		assertTrue(world.removeBody(ball));
		// The second removal, through the body itself, must not fail after the world has already
		// removed it.
		ball.remove();
		run(0.1f);
		assertNull(world.rayTest(new float[] {1, 5, 1}, new float[] {1, -5, 1}));
	}
}
