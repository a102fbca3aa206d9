/*
 * Scene that owns one physics world and turns physical objects into rigid bodies within it. Bodies
 * come from either a shape and mass or a ready geometry, and each is linked both ways to its
 * object; node providers are expanded recursively so nested physical children get bodies too.
 */
package com.app.physics.world;

import com.app.render.scene.DefaultScene;
import com.app.render.scene.SceneComponent;
import com.a.f.b.draw.NodeProvider;
import com.renlano.bullet.Bullet;
import com.renlano.bullet.Geometry;
import com.renlano.bullet.MotionState;
import com.renlano.bullet.PhysicsWorld;
import com.renlano.bullet.RigidBody;
import com.renlano.bullet.interfaces.Shape;

public class PhysicsLayer extends DefaultScene implements BodyManager {

	protected PhysicsWorld world;
	
    /**
     * The object learns its body through setBody and the body its owner through setOwner, so each
     * can be reached from the other.
     */
    private static RigidBody attachBody(PhysicsWorld world, PhysicalObject object, Geometry geometry) {
        MotionState motionState = object.getMotionState();
        RigidBody rigidBody = Bullet.INSTANCE.createAndAddRigidBody(world, geometry, motionState, object.getBodyParameters());
        object.setBody(rigidBody);
        rigidBody.setOwner(object);
        return rigidBody;
    }

    public final void addChildren(NodeProvider provider) {
        // getDepth is read once and createNode is called that many times; each result is expanded
        // before its own body is created.
        for (int i = 0, size = provider.getDepth(); i < size; i++) {
            SceneComponent object = provider.createNode();
            if (object instanceof NodeProvider) {
                addChildren((NodeProvider) object);
            }
            if (object instanceof PhysicalObject) {
                createBody((PhysicalObject) object);
            }
        }
    }

    public final void setWorld(PhysicsWorld physicsWorld) {
        // The previous world is disposed before replacement, so passing null, as dispose does,
        // releases the current world.
        if (world != null) {
            world.dispose();
        }

        this.world = physicsWorld;
    }

    public final RigidBody addBody(PhysicalObject object, Geometry geometry) {
        return attachBody(world, object, geometry);
    }
    
    @Override
	public final void removeBody(PhysicalObject object) {
        RigidBody body = object.getBody();
        // Does nothing when the object has no body yet or the world was already released.
        if (body != null && world != null) {
            world.removeBody(body);
        }
    }

    @Override
    public final void dispose() {
        setWorld(null);
    }

    @Override
    public final RigidBody createBody(PhysicalObject object) {
        Shape shape = object.getShape();
        // Geometry is derived from the object's shape and mass on each call.
        Geometry geometry = Bullet.INSTANCE.createGeometry(shape, object.getMass());
        return attachBody(this.world, object, geometry);
    }
}
