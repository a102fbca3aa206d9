/*
 * Box described by half extents along x, y and z, with getters that double them into full edge
 * lengths. It reports the box type code and carries an int ID that stays 0 until setID is called.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;
import com.renlano.bullet.util.Vector3;

public final class BoxShape implements Shape {
    private static final int type = ShapeType.BOX_SHAPE_PROXYTYPE;

    private int id;
    public final Vector3 boxHalfExtents;

    public BoxShape(float xHalfExtent, float yHalfExtent, float zHalfExtent) {
        boxHalfExtents = new Vector3(xHalfExtent, yHalfExtent, zHalfExtent);
    }

    public BoxShape(Vector3 halfExtent) {
        // Keeps the caller's Vector3 instance itself rather than a copy.
        this.boxHalfExtents = halfExtent;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    public float getXSize() {
        // Full size is twice the half extent, so an x half extent of 1.5 gives 3.
        return boxHalfExtents.x * 2f;
    }

    public float getYSize() {
        return boxHalfExtents.y * 2f;
    }

    public float getZSize() {
        return boxHalfExtents.z * 2f;
    }

    @Override
    public void setID(int ID) {
        id = ID;
    }
}
