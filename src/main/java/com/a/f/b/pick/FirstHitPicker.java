package com.a.f.b.pick;

import com.app.Steppable;
import com.lannonia.gl.Quad;
import com.app.render.scene.RenderListener;
import com.app.render.scene.SceneEntry;
import com.app.render.scene.Pointer;

import java.util.List;

/**
 * Forwards the pick request to the matching entries in list order until the gate reports disposed.
 */
public enum FirstHitPicker implements Picker {
    INSTANCE;

    @Override
    public final boolean prefersLast() {
        // Entries are walked from index 0 upward.
        return false;
    }

    @Override
    public final void pick(Steppable gate, List<SceneEntry> sortedComponents, float touchX, float touchY, int frameState, int frameClock, int action) {

        for (int i = 0; i < sortedComponents.size(); i++) {

            final SceneEntry component = sortedComponents.get(i);

            if (component == null)
                continue;

            final RenderListener callback = component.renderer;
            // Action 2 is a move and needs a renderer; other actions need only a handler and a
            // quad.
            final boolean pressed = action == 2;
            final boolean listenerOk = !pressed || callback != null;

            if (listenerOk && component.handler != null && component.quad != null) {

                final Quad q = component.quad;
                // Bounds are inclusive, so a touch exactly on an edge counts as a hit.
                if (touchX < q.left || touchX > q.getRight() || touchY < q.top || touchY > q.getBottom())
                    continue;

                final Pointer v = new Pointer(component.quad, frameState, frameClock);
                if (pressed)
                    callback.onMove(v);
                else
                    component.handler.onTap();

                // The gate is checked only after an event is delivered, so overlapping entries
                // keep receiving it until the gate is disposed.
                if (gate.isDisposed())
                    return;
            }
        }
    }
}
