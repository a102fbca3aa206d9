package com.app.render.scene;

/**
 * One pointer sample in pixels; action is the masked MotionEvent action.
 */
final class TouchPoint {
    final float x;
    final float y;
    final int action;
    final boolean released;

    TouchPoint(float x, float y, int action, boolean released) {
        this.x = x;
        this.y = y;
        this.action = action;
        this.released = released;
    }
}
