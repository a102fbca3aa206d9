package com.app;

public interface Tickable {

    /**
     * Advances the implementer's state by one step; the caller decides when.
     */
    void update();
}
