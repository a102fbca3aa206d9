/*
 * The contract every camera meets: time updates, rendering into a frame, a name, and copying eye,
 * center and up.
 */
package com.bravotix.camera;

import com.app.render.scene.FrameState;

public interface Camera {
    void update(long currentTimeMs);

    void render(FrameState state);

    /**
     * Returns the name of this camera.
     */
    String getName();

    void getEye(float[] dest);

    void getCenter(float[] dest);

    void getUp(float[] dest);
}
