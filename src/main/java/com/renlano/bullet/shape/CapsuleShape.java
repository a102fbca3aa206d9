/*
 * Capsule description that holds a radius and a height fixed at construction and reports the
 * capsule type code. Its int ID is 0 until setID assigns one.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;

public final class CapsuleShape implements Shape {
    private static final int type = ShapeType.CAPSULE_SHAPE_PROXYTYPE;

    private int id;
    public final float radius;
    public final float height;

    /**
     * Both values are stored as given, with no range checks.
     */
    public CapsuleShape(float Radius, float Height) {
        radius = Radius;
        height = Height;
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
