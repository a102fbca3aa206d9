package com.a.f.b.pick;

import com.app.render.scene.RenderListener;
import com.app.render.scene.Pointer;

/**
 * Renderer listener that LastHitPicker calls with onHit on a press inside its bounds.
 */
public interface PickListener extends RenderListener {
    void onHit(Pointer pointer);
}
