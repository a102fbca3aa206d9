/*
 * A Scene that exposes a parent scene and a HUD update hook.
 */
package com.app.render.scene;

public interface NestedScene extends Scene {
    Scene getParentScene();

    void updateHud();
}
