/*
 * A Scene that can also respond to onBackPressed with a boolean result.
 */
package com.app.render.scene;

public interface ActiveScene extends Scene {
    boolean onBackPressed();
}
