/*
 * Sets up a physics scene with a fixed-bounds world and registers objects into it, creating rigid
 * bodies either from each object's own shape and mass or from a geometry supplied by the caller.
 * Each add method rejects null, records the object in components, then attaches a body; objects
 * that also provide nodes get their generated children added as well.
 */
package com.app.physics.world;

import com.app.render.scene.SceneComponent;
import com.a.f.b.draw.NodeProvider;
import com.renlano.bullet.Bullet;
import com.renlano.bullet.Geometry;
import com.renlano.bullet.util.Vector3;

public abstract class BaseWorld extends PhysicsLayer {

    public BaseWorld() {
        super();
        // gravity() runs during construction, before subclass fields are assigned, so an override
        // must not read its own instance fields.
        Vector3 gravity = gravity();
        // The world spans x from -320 to 320 and y and z from -480 to 480.
        final Vector3 min = new Vector3(-320, -480, -480);
        final Vector3 max = new Vector3(320, 480, 480);
        setWorld(Bullet.INSTANCE.createPhysicsWorld(min, max, 1024, gravity));
    }

    protected Vector3 gravity() {
        return new Vector3(0, -9.8f, 0);
    }

    //Attach an object w/o providing geometry, geometry will be computed from shape
    public final void setHost(PhysicalObject object) {
        if (object == null) {
            throw new RuntimeException("Null game object");
        }
        components.add(object);
        createBody(object);
        if (object instanceof NodeProvider) {
            addChildren((NodeProvider) object);
        }
    }

    public final void addObjectWithGeometry(PhysicalObject object, Geometry geometry) {
        if (object == null) {
            throw new RuntimeException("Null game object");
        }
        components.add(object);
        // Unlike setHost and addEntity, this path uses the caller's geometry and does not expand
        // NodeProvider children.
        addBody(object, geometry);
    }

    public final void addSource(ObjectSource source) {
        // For a PhysicalGameObject.Builder, getObject builds a new object on every call.
        addEntity(source.getObject());
    }

    public final void addEntity(SceneComponent object) {
        if (object == null) {
            throw new RuntimeException("Null game object");
        }
        components.add(object);
        // Components that are not physical are kept in components without a body.
        if (object instanceof PhysicalObject)
            createBody((PhysicalObject) object);
        if (object instanceof NodeProvider) {
            addChildren((NodeProvider) object);
        }
    }
}
