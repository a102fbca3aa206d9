package com.app;

/**
 * Marks an object with a managed lifetime; its methods come from TrackedDisposable and Scene.
 */
public interface Lifecycle {
}
