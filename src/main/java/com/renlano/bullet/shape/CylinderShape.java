/*
 * Cylinder stored as a half-extent vector plus the index of its long axis, where 0 is x, 1 is y
 * and 2 is z. The constructors place halfLength on the chosen axis and radius on the other two,
 * and getHalfLength and getRadius read them back by switching on axis.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;
import com.renlano.bullet.util.Vector3;

public final class CylinderShape implements Shape {
    private static final int type = ShapeType.CYLINDER_SHAPE_PROXYTYPE;

    private int id;
    public final Vector3 halfExtents;
    public final int axis;

    /**
     * Defaults to the y axis, so radius 0.5 and halfLength 2 give half extents (0.5, 2, 0.5).
     */
    public CylinderShape(float radius, float halfLength) {
        halfExtents = new Vector3(radius, halfLength, radius);
        axis = 1;
    }

    public CylinderShape(float radius, float halfLength, int axis) {
        switch (axis) {
            case 0:
                halfExtents = new Vector3(halfLength, radius, radius);
                break;
            case 1:
                halfExtents = new Vector3(radius, halfLength, radius);
                break;
            case 2:
                halfExtents = new Vector3(radius, radius, halfLength);
                break;
            // Any axis other than 0, 1 or 2 fails here, before the shape is built.
            default:
                throw new RuntimeException();
        }
        this.axis = axis;
    }

    public CylinderShape(Vector3 halfExtents) {
        this.halfExtents = halfExtents;
        axis = 1;
    }

    /**
     * Unlike the float constructor, this one does not check axis, so a bad value only throws later
     * in getHalfLength or getRadius.
     */
    public CylinderShape(Vector3 halfExtents, int axis) {
        this.halfExtents = halfExtents;
        this.axis = axis;
    }

    public final float getHalfLength() {
        float halfLength;
        switch (axis) {
            case 0:
                halfLength = halfExtents.x;
                break;
            case 1:
                halfLength = halfExtents.y;
                break;
            case 2:
                halfLength = halfExtents.z;
                break;
            default:
                throw new RuntimeException();
        }
        return halfLength;
    }

    @Override
    public final int getID() {
        return id;
    }

    public final float getRadius() {
        float radius;
        // Reads one of the non-long components; for axis 2 with half extents (0.5, 0.5, 2) this
        // returns x = 0.5 while getHalfLength returns z = 2.
        switch (axis) {
            case 0:
                radius = halfExtents.y;
                break;
            case 1:
                radius = halfExtents.z;
                break;
            case 2:
                radius = halfExtents.x;
                break;
            default:
                throw new RuntimeException();
        }
        return radius;
    }

    @Override
    public final int getType() {
        return type;
    }

    @Override
    public final void setID(int ID) {
        id = ID;
    }
}
