/*
 * Tracks a PositionSource: center is the target's position and the eye sits at a fixed offset of
 * (0, 1, -1.5) from it. Both are read again on every update and on every apply, so the view matrix
 * is rebuilt each frame.
 */
package com.bravotix.camera;

import com.app.render.scene.FrameState;
import com.app.render.scene.SceneComponent;
import com.app.physics.world.PositionSource;

public final class FollowCamera extends BaseCamera implements SceneComponent {
    private final PositionSource target;

    private final float offsetX;
    private final float offsetY;
    private final float offsetZ;


    public FollowCamera(String name, PositionSource target) {
        super(name);

        this.target = target;

        offsetX = 0;
        offsetY = 1;
        offsetZ = -1.5f;

        // The eye is placed at construction as well, so the camera is valid before its first
        // update.
        target.getPosition(center);
        applyOffset();
        dirty = true;
    }


    private void applyOffset() {
        setEye(center[0] + offsetX, center[1] + offsetY, center[2] + offsetZ);
    }


    @Override
    public final void update(long currentTimeMs) {
        target.getPosition(center);
        applyOffset();
        dirty = true;
    }


    @Override
    public final void apply(FrameState frame) {
        // The time argument is not used by update, so 0 is passed.
        update(0);
        frame.setMatrices(getViewMatrix(), eye);
    }
}
