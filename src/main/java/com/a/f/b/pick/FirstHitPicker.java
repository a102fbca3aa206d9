package com.a.f.b.pick;

import android.view.MotionEvent;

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
    public final void pick(Steppable gate, List<SceneEntry> sortedComponents, float touchX, float touchY, int pixelX, int pixelY, int action) {

        for (int i = 0; i < sortedComponents.size(); i++) {

            final SceneEntry component = sortedComponents.get(i);

            if (component == null)
                continue;

            final RenderListener callback = component.renderer;
            // Action 2 is a move and needs a renderer; other actions need only a handler and a
            // quad.
            final boolean moved = action == MotionEvent.ACTION_MOVE;
            final boolean listenerOk = !moved || callback != null;

            if (listenerOk && component.handler != null && component.quad != null) {

                final Quad q = component.quad;
                // Bounds are inclusive, so a touch exactly on an edge counts as a hit.
                if (touchX < q.left || touchX > q.getRight() || touchY < q.top || touchY > q.getBottom())
                    continue;

                final Pointer v = new Pointer(component.quad, pixelX, pixelY);
                if (moved)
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
