package com.app;

public interface TrackedDisposable extends Disposable {
    /**
     * Reports whether dispose has run; what that means is left to implementers.
     */
    boolean isDisposed();
}
