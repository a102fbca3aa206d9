/*
 * Supplies a scene component on demand, as BaseWorld.addSource requests.
 */
package com.app.physics.world;

import com.app.render.scene.SceneComponent;

public interface ObjectSource {
    SceneComponent getObject();
}
