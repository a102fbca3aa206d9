/*
 * Base handler type for scene entries, with a single onTap callback.
 */
package com.app.render.scene;

public interface Updatable {
    void onTap();
}
