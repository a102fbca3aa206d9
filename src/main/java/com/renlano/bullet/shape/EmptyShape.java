/*
 * Holds no geometry; it only reports the empty shape type code and stores a settable int ID that
 * is 0 by default.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;

public class EmptyShape implements Shape {
    private static final int type = ShapeType.EMPTY_SHAPE_PROXYTYPE;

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
