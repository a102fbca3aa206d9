/*
 * Frame hook that advances the physics world of the current scene, which must be a PhysicsLayer,
 * using fixed steps of 1/60 and at most 120 sub-steps.
 */
package com.app.physics.world;

import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.renlano.bullet.PhysicsWorld;

public final class PhysicsStepper extends DrawableBase {

    private static final int maxSubSteps = 120;
    private final float fixedStep = 1 / 60f;
    private final float timeScale = 1f;
    private long lastTime;

    private PhysicsStepper() {
    }

    public PhysicsStepper(byte ignored) {
    }

    @Override
    public final void apply(FrameState state) {
        // The cast throws ClassCastException for any other scene type.
        PhysicsLayer physicsLayer = (PhysicsLayer) state.scene;
        PhysicsWorld physicsWorld = physicsLayer.world;
        if (physicsWorld == null) {
            return;
        }
        // Elapsed time is measured from the timestamp recorded in initialize and multiplied by
        // timeScale, which is 1.
        final long time = (long) ((state.timestamp - lastTime) * timeScale);
        physicsWorld.doSimulation(time, fixedStep, maxSubSteps);
    }

    @Override
    public final void initialize(FrameState state) {
        super.initialize(state);
        lastTime = state.timestamp;
    }
}
