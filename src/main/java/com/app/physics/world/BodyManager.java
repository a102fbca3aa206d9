/*
 * Scene contract for attaching rigid bodies to physical objects and taking them out again.
 */
package com.app.physics.world;

import com.app.render.scene.NestedScene;
import com.renlano.bullet.RigidBody;

public interface BodyManager extends NestedScene {

    public void removeBody(PhysicalObject object);

    public RigidBody createBody(PhysicalObject body);

}
