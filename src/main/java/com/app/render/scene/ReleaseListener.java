package com.app.render.scene;

/**
 * tick runs for every entry on each released touch point.
 */
public interface Tickable extends TapHandler {
    void tick();
}
