package com.app;

/**
 * Called by ActivityHost when an activity started with launchForResult returns.
 */
public interface ResultCallback {
    void onResult();
}
