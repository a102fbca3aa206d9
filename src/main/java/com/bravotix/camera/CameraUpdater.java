package com.bravotix.camera;

/** Class able to update the camera at the right time. */
public interface CameraUpdater {
    /**
     * Called by CameraManager.apply every frame, before the visual camera renders.
     */
    void update(CameraManager manager, long currentTimeMs);
}
