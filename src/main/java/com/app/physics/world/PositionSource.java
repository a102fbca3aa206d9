/*
 * Lets callers read an object's world position into an array they provide.
 */
package com.app.physics.world;

public interface PositionSource {

    void getPosition(float[] position);
}
