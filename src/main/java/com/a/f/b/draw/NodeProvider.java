/*
 * Factory contract pairing a scene component creator with a depth value.
 */
package com.a.f.b.draw;

import com.app.render.scene.SceneComponent;

public interface NodeProvider {
    SceneComponent createNode();

    int getDepth();
}
