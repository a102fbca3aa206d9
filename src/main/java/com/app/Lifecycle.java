package com.app;

/**
 * Marks an object with a managed lifetime; its methods come from Steppable and Scene.
 */
public interface Lifecycle {
}
