/*
 * Strategy for dispatching a touch, with its position and action, to sorted scene entries.
 */
package com.a.f.b.pick;

import com.app.Steppable;
import com.app.render.scene.SceneEntry;

import java.util.List;

public interface Picker {
    boolean prefersLast();

    void pick(Steppable gate, List<SceneEntry> sortedComponents, float touchX, float touchY, int pixelX, int pixelY, int action);
}
