package com.app.render.scene;

import com.app.TrackedDisposable;

/**
 * BaseScene calls render once per frame and passes the shared FrameState.
 */
public interface SceneComponent extends TrackedDisposable {
    void detach();
    void render(FrameState state);
}
