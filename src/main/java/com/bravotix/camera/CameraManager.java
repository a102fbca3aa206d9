package com.bravotix.camera;

import android.util.Log;

import com.lannonia.gl.SmoothStepTween;
import com.lannonia.gl.Timeline;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks what camera is active and blends or cuts between cameras.
 */
public final class CameraManager extends DrawableBase implements Camera {
    private final CameraUpdater updater;

    /** Cameras that have been added. */
    private final ArrayList<Camera> cameras = new ArrayList<>();
    /**
     * A duplicate name replaces the earlier map entry, but both stay in the list.
     */
    private final HashMap<String, Camera> camerasByName = new HashMap<>();

    /** The camera currently being rendered. */
    private Camera visualCamera;
    /** The camera we want to get to. */
    private Camera targetCamera;


    public CameraManager(CameraUpdater updater) {
        this.updater = updater;
    }

    /** Makes the camera both the target and the rendered camera, without a blend. */
    private void cut(Camera camera) {
        // visualCamera may be a BlendCamera heading to targetCamera; a cut drops any blend.
        visualCamera = targetCamera = camera;
    }


    public final Camera getCamera(String name) {
        return camerasByName.get(name);
    }


    /** Switches to the camera with the given name, logging an error if there is none. */
    public final Camera switchTo(String name, CameraTransition transition) {
        Camera camera = camerasByName.get(name);
        if (camera != null) {
            transitionTo(camera, transition);
        } else {
            Log.e("VideoSuite", "Failed to find camera by name: " + name);
        }

        // Null when no camera has that name.
        return camera;
    }


    @Override
    public final void update(long currentTimeMs) {
    }


    public final void addCamera(Camera camera) {
        cameras.add(camera);
        camerasByName.put(camera.getName(), camera);

        // The first camera added becomes active with no blend.
        if (targetCamera == null) {
            cut(camera);
        }
    }


    /** Crossfades from the current visible camera to the target camera. */
    public final void blendTo(Camera newTarget, long durationMs) {
        // Repeated calls for the current target, such as every timeline tick, are no-ops.
        if (targetCamera == newTarget) return;

        Camera previousTarget = visualCamera;
        targetCamera = newTarget;

        // Are we still blending, or are we a stable camera?
        previousTarget = BlendCamera.resolve(previousTarget);

        // If we're already blending toward the target, then just drop through to it.
        if (previousTarget == newTarget) {
            // Already showing the new target, possibly via a finished blend; no new blend is
            // needed.
            visualCamera = previousTarget;

        } else if (previousTarget == null) {
            // If we don't have a previous target, then just jump straight there.
            visualCamera = newTarget;

        } else {
            // We're switching from another camera; start a new blend.
            final Timeline timeline = new SmoothStepTween(durationMs);

            // Are we trying to instantly cut back to an existing blend target?
            Camera blender = BlendCamera.resolve(previousTarget);
            if (blender == newTarget) {
                visualCamera = blender;

            } else if (blender == null) {
                visualCamera = newTarget;

            } else {
                // blender can be an unfinished BlendCamera, so the new blend starts from its
                // current mid-way pose.
                visualCamera = new BlendCamera(timeline, blender, newTarget);
            }
        }

        new StringBuilder("Visual camera is now: ").append(visualCamera.getName());
    }


    public final void transitionTo(Camera camera, CameraTransition transition) {
        if (targetCamera == camera) return;

        switch (transition) {
            case CUT_TO:
                cut(camera);
                break;

            case SMOOTH_TO:
                // SMOOTH_TO cuts instead when nothing is shown yet, and otherwise blends over 1000
                // ms.
                if (visualCamera == null) {
                    cut(camera);
                } else {
                    blendTo(camera, 1000);
                }
                break;
        }
    }


    @Override
    public final void apply(FrameState frame) {
        // The updater runs first so a switch it makes is rendered this frame.
        updater.update(this, frame.timestamp);

        if (visualCamera != null) {
            visualCamera.render(frame);
        }
    }


    @Override
    public final void getEye(float[] dest) {
        // With no camera, dest is left unchanged.
        if (visualCamera != null) {
            visualCamera.getEye(dest);
        }
    }


    @Override
    public final void getCenter(float[] dest) {
        if (visualCamera != null) {
            visualCamera.getCenter(dest);
        }
    }


    @Override
    public final void getUp(float[] dest) {
        if (visualCamera != null) {
            visualCamera.getUp(dest);
        }
    }


    @Override
    public final String getName() {
        // Reports the target, not the possibly blending visual camera.
        return targetCamera == null
            ? "No camera"
            : targetCamera.getName();
    }

    public enum CameraTransition {
        CUT_TO,
        SMOOTH_TO
    }
}
