package com.app;

public interface Steppable extends Tickable {
    /**
     * Reports whether dispose has run; what that means is left to implementers.
     */
    boolean isDisposed();
}
