/*
 * Holds the latest rotation under the instance lock. Sensor events overwrite the first three
 * values and readers copy those three out, so the fourth stays 1.
 */
package com.app.render.scene;

import android.hardware.SensorEvent;

public final class RotationSensor {
    public static final RotationSensor INSTANCE = new RotationSensor();
    private final float[] rotation = {0.0f, 0.0f, 0.0f, 1.0f};

    public final synchronized void setFromEvent(SensorEvent event) {
        System.arraycopy(event.values, 0, this.rotation, 0, 3);
    }

    public final synchronized void copyRotationTo(float[] out) {
        System.arraycopy(this.rotation, 0, out, 0, 3);
    }
}
