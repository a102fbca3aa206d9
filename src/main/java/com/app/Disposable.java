package com.app;

public interface Disposable {

    /**
     * Releases what the implementer holds; the caller decides when.
     */
    void dispose();
}
