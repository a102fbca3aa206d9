/*
 * A camera set only by its constructor: update does nothing, so apply keeps reusing the view
 * matrix built on the first call.
 */
package com.bravotix.camera;

import com.app.render.scene.FrameState;
import com.app.render.scene.SceneComponent;

public final class FixedCamera extends BaseCamera implements SceneComponent {
    public FixedCamera(String name, float ex, float ey, float ez, float cy, float cz) {
        super(name);

        setEye(ex, ey, ez);
        // Center x becomes 0; only its y and z can be chosen.
        setCenterYZ(cy, cz);
    }


    @Override
    public final void update(long currentTimeMs) {
        /// Camera never changes.
    }


    @Override
    public final void apply(FrameState frame) {
        frame.setMatrices(getViewMatrix(), eye);
    }
}
