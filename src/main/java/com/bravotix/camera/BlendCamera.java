/*
 * Moves a camera from one source camera to another by interpolating eye, center and up with a
 * Timeline sample as the fraction. Each update refreshes both sources, samples progress, and
 * writes the blended vectors into the inherited arrays. Once the sample reaches 1 it copies the
 * target exactly and marks itself done, so resolve can replace it with the target.
 */
package com.bravotix.camera;

import com.lannonia.gl.Timeline;
import com.lannonia.gl.Vec3;
import com.app.render.scene.FrameState;

public final class BlendCamera extends BaseCamera {
    private boolean done;
    private final Timeline progress;
    private final Camera from;
    private final Camera to;

    // Scratch buffers for blending.
    private float[] fromBuf = new float[4], toBuf = new float[4];


    BlendCamera(Timeline progress, Camera from, Camera to) {
        // Builds the name from both sources, so blending camera a into b gives "(a=>b)".
        super(String.format("(%s=>%s)", from.getName(), to.getName()));
        this.progress = progress;
        this.from = from;
        this.to = to;
    }

    /**
     * A null argument or a non-blend camera comes back unchanged, as does a blend that has not
     * finished.
     */
    static Camera resolve(Camera cam) {
        return cam instanceof BlendCamera && ((BlendCamera) cam).done
                ? ((BlendCamera) cam).to
                : cam;
    }

    /**
     * Writes from + t * diff for x, y and z only, so w stays 1 in eye and center; e.g. from 2
     * toward 6 gives diff 4, and t 0.25 gives 3.
     */
    private static void lerp(float[] from, float[] diff, float[] out, float t) {
        out[0] = from[0] + t * diff[0];
        out[1] = from[1] + t * diff[1];
        out[2] = from[2] + t * diff[2];
    }


    @Override
    public final void update(long currentTimeMs) {
        // Both sources update first so the vectors read below are current for this time.
        from.update(currentTimeMs);
        to.update(currentTimeMs);

        float blend = progress.sample(currentTimeMs);
        // At 1 or more the target is copied rather than interpolated, so an overshooting sample
        // never carries the blend past the target.
        if (blend >= 1) {
            done = true;
            to.getEye(eye);
            to.getCenter(center);
            to.getUp(up);
            dirty = true;

        } else {
            from.getEye(fromBuf);
            to.getEye(toBuf);
            // After the subtract, toBuf is passed to lerp as the from-to difference.
            Vec3.subtract(toBuf, fromBuf);
            lerp(fromBuf, toBuf, eye, blend);

            from.getCenter(fromBuf);
            to.getCenter(toBuf);
            Vec3.subtract(toBuf, fromBuf);
            lerp(fromBuf, toBuf, center, blend);

            from.getUp(fromBuf);
            to.getUp(toBuf);
            Vec3.subtract(toBuf, fromBuf);
            lerp(fromBuf, toBuf, up, blend);

            dirty = true;
        }
    }


    @Override
    public final void apply(FrameState frame) {
        update(frame.timestamp);
        frame.setMatrices(getViewMatrix(), eye);
    }


    @Override
    public final void initialize(FrameState frame) {
        super.initialize(frame);

        // Resetting and then seeking to the frame time makes the blend run from this frame's
        // timestamp.
        progress.reset();
        progress.seek(frame.timestamp);
    }
}
