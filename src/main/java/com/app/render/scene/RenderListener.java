/*
 * An Updatable that also receives onMove with a Pointer.
 */
package com.app.render.scene;

public interface RenderListener extends Updatable {
    void onMove(Pointer pointer);
}
