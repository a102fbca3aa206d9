/*
 * Collects the touch points InputManager gathers between dispatches; both scale factors start at
 * 1.
 */
package com.app.render.scene;

import java.util.ArrayList;

public final class TouchBatch {  // 一帧内的触摸点
    private float scaleY;
    final ArrayList<TouchPoint> events = new ArrayList<>();
    private float scaleX;

    public TouchBatch() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }
}
