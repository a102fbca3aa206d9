/*
 * Holds no geometry; it only reports the uniform scaling type code and stores a settable int ID
 * that is 0 by default.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;

public class UniformScalingShape implements Shape {
    private static final int type = ShapeType.UNIFORM_SCALING_SHAPE_PROXYTYPE;

    private int id;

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
