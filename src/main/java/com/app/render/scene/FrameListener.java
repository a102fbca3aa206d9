/*
 * Callback that InputManager runs after a scene or state change, receiving both current values.
 */
package com.app.render.scene;

public interface FrameListener {
    void onSceneChanged(NestedScene scene, ActiveScene state);
}
