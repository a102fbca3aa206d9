/*
 * Contract between a scene object and the physics layer: the object supplies shape, mass, motion
 * state and body parameters for body creation, and receives the created body back.
 */
package com.app.physics.world;

import com.app.render.scene.SceneComponent;
import com.renlano.bullet.BodyParameters;
import com.renlano.bullet.MotionState;
import com.renlano.bullet.RigidBody;
import com.renlano.bullet.interfaces.Shape;

public interface PhysicalObject extends PositionSource, SceneComponent {

    void setBody(RigidBody body);

    MotionState getMotionState();

    Shape getShape();

    float getMass();

    RigidBody getBody();

    BodyParameters getBodyParameters();

}
