/*
 * Groups child shapes, each paired with an optional Transform kept at the same index in a second
 * list. Adding a child appends to both lists together, so index i in getChildren matches index i
 * in getChildrenTransforms.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.Transform;
import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.util.ShapeType;

import java.util.ArrayList;

public final class CompoundShape implements Shape {
    private static final int type = ShapeType.COMPOUND_SHAPE_PROXYTYPE;
    private final ArrayList<Shape> mChildren;
    private final ArrayList<Transform> mChildrenTransforms;

    private int id;

    public CompoundShape() {
        mChildren = new ArrayList<>();
        mChildrenTransforms = new ArrayList<>();
    }

    public final void addChildShape(Shape shape) {
        // Stores a null transform so that the two lists stay the same length.
        addChildShape(shape, null);
    }

    public final void addChildShape(Shape shape, Transform transform) {
        mChildren.add(shape);
        mChildrenTransforms.add(transform);
    }

    /**
     * Returns the live list, not a copy, so edits made here bypass the paired transform list.
     */
    public final ArrayList<Shape> getChildren() {
        return mChildren;
    }

    public final ArrayList<Transform> getChildrenTransforms() {
        return mChildrenTransforms;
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
