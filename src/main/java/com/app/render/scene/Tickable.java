package com.app.render.scene;

/**
 * onRelease runs for every entry on each released touch point.
 */
public interface Tickable extends Updatable {
    void onRelease();
}
