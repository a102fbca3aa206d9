/*
 * Exposes the render queue node through which an object is drawn.
 */
package com.app.physics.world;

import com.lannonia.gl.RenderQueue;

public interface Drawable {

    public RenderQueue.Node getDrawState();
}
