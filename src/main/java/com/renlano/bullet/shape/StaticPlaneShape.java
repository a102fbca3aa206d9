/*
 * Plane given by a normal vector and a plane constant, both fixed at construction, reporting the
 * static plane type code.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;
import com.renlano.bullet.util.Vector3;

public final class StaticPlaneShape implements Shape {
    private static final int type = ShapeType.STATIC_PLANE_PROXYTYPE;

    private int id;
    public final Vector3 planeNormal;
    public final float planeConstant;

    public StaticPlaneShape(float normalX, float normalY, float normalZ, float planeConstant) {
        // Packs the three components into a new Vector3 and delegates, so both constructors share
        // one assignment path.
        this(new Vector3(normalX, normalY, normalZ), planeConstant);
    }

    public StaticPlaneShape(Vector3 planeNormal, float planeConstant) {
        // The normal is kept exactly as passed, neither normalized nor copied.
        this.planeNormal = planeNormal;
        this.planeConstant = planeConstant;
    }

    @Override
    public final int getID() {
        return id;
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
