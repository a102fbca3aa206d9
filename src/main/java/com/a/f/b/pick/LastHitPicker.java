/*
 * Delivers a touch to at most one scene entry: the first one, walking from the end, that has a
 * handler and a quad containing the point. A move goes to the renderer, and a press goes to the
 * handler, the renderer's onTap or PickListener.onHit depending on the renderer. Any other action
 * reaches only a PickListener's onTap. The gate argument is not read.
 */
package com.a.f.b.pick;

import android.view.MotionEvent;

import com.app.Steppable;
import com.lannonia.gl.Quad;
import com.app.render.scene.SceneEntry;
import com.app.render.scene.Pointer;

import java.util.List;

/**
 * Forwards the pick request to the last matching entry in the list
 */
public enum LastHitPicker implements Picker {
    INSTANCE;

    @Override
    public final boolean prefersLast() {
        return true;
    }

    @Override
    public final void pick(Steppable gate, List<SceneEntry> renderGraph, float touchX, float touchY, int pixelX, int pixelY, int action) {

        // Walking backwards lets later entries win; if entries A then B both cover the point, only
        // B gets the event.
        for (int i = renderGraph.size() - 1; i >= 0; i--) {

            final SceneEntry node = renderGraph.get(i);

            if (node == null)
                continue;

            final boolean moved = action == MotionEvent.ACTION_MOVE;
            final boolean pressed = action == MotionEvent.ACTION_DOWN;

            if (node.handler != null && node.quad != null) {

                final Quad q = node.quad;
                // Bounds are inclusive on every edge, so a touch exactly on q.left still counts as
                // a hit.
                if (touchX < q.left || touchX > q.getRight() || touchY < q.top || touchY > q.getBottom())
                    continue;

                final Pointer v = new Pointer(node.quad, pixelX, pixelY);
                if (moved) {
                    if (node.renderer != null)
                        node.renderer.onMove(v);
                } else if (pressed) {                               // Without a listener the entry's handler
                    if (node.renderer == null)                      // receives the tap
                        node.handler.onTap();
                    else if (!(node.renderer instanceof PickListener))
                        node.renderer.onTap();
                    else {
                        ((PickListener) node.renderer).onHit(v);
                    }
                } else if (node.renderer != null && node.renderer instanceof PickListener)
                    ((PickListener) node.renderer).onTap();
                // The loop stops here even when no callback fired, so a covering entry with no
                // suitable renderer still hides earlier entries.
                break;
            }
        }
    }
}
