/*
 * Orientation data for one frame: FrameState copies the sensor rotation into quaternion, derives
 * position from it, then yaw and pitch in degrees.
 */
package com.app.render.scene;

import com.lannonia.gl.Matrix4;

public final class ViewPose {     // 传感器方向及由其算出的角度
    public static Matrix4 DEFAULT_ORDER = Matrix4.IDENTITY;
    public static Matrix4 DEFAULT_AXES = Matrix4.IDENTITY;
    float yaw;
    float pitch;
    public float[] quaternion = {0, 0, 0, 1};
    public float[] position = {0, 0, 0, 1};
    boolean dirty = false;

    public ViewPose() {
    }
}
