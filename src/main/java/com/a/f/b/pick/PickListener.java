package com.a.f.b.pick;

import com.app.render.scene.RenderListener;
import com.app.render.scene.Viewport;

/**
 * Renderer listener that LastHitPicker calls with onHit on a release inside its bounds.
 */
public interface PickListener extends RenderListener {
    void onHit(Viewport viewport);
}
