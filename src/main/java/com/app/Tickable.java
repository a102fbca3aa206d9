package com.app;

public interface Tickable {

    /**
     * Releases what the implementer holds; the caller decides when.
     */
    void dispose();
}
