package com.app;

public interface Steppable extends Tickable {
    /**
     * Reports readiness alongside update; what ready means is left to implementers.
     */
    boolean isReady();
}
