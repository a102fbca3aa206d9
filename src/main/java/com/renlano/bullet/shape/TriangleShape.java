/*
 * Single triangle given by three vertex vectors p0, p1 and p2. It reports the triangle type code
 * and carries a settable int ID.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;
import com.renlano.bullet.util.Vector3;

public class TriangleShape implements Shape {
    private static final int type = ShapeType.TRIANGLE_SHAPE_PROXYTYPE;

    private int id;
    public final Vector3 p0;
    public final Vector3 p1;
    public final Vector3 p2;

    public TriangleShape(Vector3 p0, Vector3 p1, Vector3 p2) {
        // The vertices are stored as the caller's Vector3 references, not as copies.
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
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
