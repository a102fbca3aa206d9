/*
 * Per-frame context handed to scene components. It holds three render queues, the transform they
 * draw with, view and eye matrices, a projection that falls back to Defaults, and timing. update
 * copies the sensor rotation into a ViewPose, derives yaw and pitch from it, then records the
 * times.
 */
package com.app.render.scene;

import android.opengl.Matrix;
import android.os.SystemClock;

import com.lannonia.gl.DisplayId;
import com.lannonia.gl.Matrix4;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.ModelTransform;
import com.a.f.camera.Projection;

public final class FrameState {
    private final RenderQueue primaryQueue;                  // 渲染队列0
    private final RenderQueue secondaryQueue;                // 渲染队列2
    private final float[] scratch1;
    private final float[] scratch2;
    private final float[] scratch3;
    private final ViewPose pose;
    final RenderQueue sharedQueue;                  // 队列1
    DisplayId sceneTime;
    /**
     * Set by BaseScene.render: true when the frame received a different DisplayId than the
     * previous call.
     */
    boolean dirty;
    private long startTime;
    private long elapsed;
    private long frameStart;
    Projection projection;
    public long timestamp;
    public final ModelTransform transform;
    public final float[] viewMatrix;
    public final float[] eyePosition;
    public final Scene scene;

    public FrameState(Scene scene, RotationSensor sensors) {
        this.pose = new ViewPose();
        this.primaryQueue = new RenderQueue();
        this.secondaryQueue = new RenderQueue();
        this.sharedQueue = new RenderQueue();
        this.scratch1 = new float[16];
        this.scratch2 = new float[16];
        this.scratch3 = new float[16];
        this.viewMatrix = new float[16];
        this.eyePosition = new float[16];
        this.transform = new ModelTransform();
        this.scene = scene;
        // Runs update once with zero times so the pose and timing fields start out set.
        this.update(sensors, 0L, 0L, 0L);
        Matrix.setIdentityM(this.viewMatrix, 0);
    }

    public final RenderQueue selectQueue(boolean secondary) {
        return secondary ? this.secondaryQueue : this.primaryQueue;
    }

    public final void update(RotationSensor sensors, long timestamp, long startTime, long elapsed) {
        ViewPose pose = this.pose;
        if (sensors != null) {
            pose.dirty = true;
            sensors.copyRotationTo(pose.quaternion);
            Matrix4 axes = ViewPose.DEFAULT_AXES;
            float[] quaternion = pose.quaternion;
            // Only three rotation values are copied, so the quaternion's w stays at its initial 1.
            // While DEFAULT_AXES is the identity, position equals the quaternion.
            Matrix.multiplyMV(pose.position, 0,
                    axes.values, 0,
                    quaternion, 0);

            float poseX = pose.position[0];
            float poseY = pose.position[1];
            // Angles are in degrees: position (1, 0, 1) gives yaw atan2(1, 1) = 45. Both angles
            // use x as the second argument.
            pose.yaw = (float) Math.toDegrees(Math.atan2(pose.position[2], poseX));
            pose.pitch = (float) Math.toDegrees(Math.atan2(poseY, poseX));
        } else {
            pose.pitch = 0.0f;
            pose.yaw = 0.0f;
            pose.dirty = false;
        }
        this.timestamp = timestamp;
        // -1 means use this frame's timestamp as the start.
        if (startTime == -1) {
            startTime = timestamp;
        }
        this.startTime = startTime;
        this.elapsed = elapsed;
        // Wall time from SystemClock.uptimeMillis, independent of the timestamp argument.
        this.frameStart = SystemClock.uptimeMillis();
    }

    public final Projection getProjection() {
        // Defaults.DEFAULT_PROJECTION starts null, so this returns null while neither projection
        // has been set.
        return this.projection != null ? this.projection : Defaults.DEFAULT_PROJECTION;
    }

    public final void setMatrices(float[] view, float[] eye) {
        System.arraycopy(view, 0, this.viewMatrix, 0, 16);
        // Only four eye values are copied; the other slots keep their old values.
        System.arraycopy(eye, 0, this.eyePosition, 0, 4);
    }

    public static final class Defaults {
        public static Projection DEFAULT_PROJECTION = null;

    }
}
