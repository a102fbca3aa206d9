/*
 * Sphere defined only by a radius fixed at construction. It reports the sphere type code and holds
 * an int ID that is 0 until setID is called.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;

public class SphereShape implements Shape {
    private static final int type = ShapeType.SPHERE_SHAPE_PROXYTYPE;

    private int id;
    public final float radius;

    public SphereShape(float Radius) {
        radius = Radius;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setID(int ID) {
        id = ID;
    }
}
