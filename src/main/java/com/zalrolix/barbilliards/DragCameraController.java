/*
 * Turns a stream of drag positions into offsets: the first position that canDragStart accepts
 * starts a drag, and each later call passes onDrag the offset from that starting point, because
 * lastX and lastY are set only at the start. stopDrag ends the drag.
 */
package com.zalrolix.barbilliards;

public abstract class DragCameraController {
    protected abstract boolean canDragStart(float x, float y);

    protected abstract void onDrag(float dx, float dy);

    protected abstract void onDragStart();

    protected void onDragEnd() {
    }

    public final void stopDrag() {
        dragging = false;
        this.onDragEnd();
    }

    public final void drag(float dragX,
            float dragY) {
        float disX = 0f, disY = 0f;
        if (dragging) {
            disX = dragX - lastX;
            disY = dragY - lastY;
            String.format("Drag cam %.2f,%.2f", disX, disY);
            onDrag(disX, disY);
        }
        else {
            // A rejected position is ignored, so canDragStart is asked again on every call until
            // one is accepted; the starting call sends no onDrag.
            if (canDragStart(dragX, dragY)) {
                dragging = true;
                lastX = dragX;
                lastY = dragY;
                onDragStart();
            }
        }
    }

    private boolean dragging;
    private float lastX;
    private float lastY;
}
