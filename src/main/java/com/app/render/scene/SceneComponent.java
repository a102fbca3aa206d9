/*
 * A part of a scene that is rendered each frame and detached on removal.
 */
package com.app.render.scene;

import com.app.Steppable;

public interface SceneComponent extends Steppable {
    void detach();
    void render(FrameState state);
}
