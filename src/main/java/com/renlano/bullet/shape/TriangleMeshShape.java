/*
 * Abstract base for triangle meshes that collects TriangleShape instances in insertion order and
 * leaves getType to subclasses such as BvhTriangleMeshShape and GImpactShape.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.interfaces.Shape;

import java.util.ArrayList;

//abstract base class
public abstract class TriangleMeshShape implements Shape {
    private final ArrayList<TriangleShape> mTriangles;

    private int id;

    public TriangleMeshShape() {
        mTriangles = new ArrayList<>();
    }

    public void add(TriangleShape triangle) {
        mTriangles.add(triangle);
    }

    @Override
    public int getID() {
        return id;
    }

    public TriangleShape getTriangle(int i) {
        // Valid indices run from 0 to getTriangleCount() - 1; any other index makes ArrayList
        // throw IndexOutOfBoundsException.
        return mTriangles.get(i);
    }

    public int getTriangleCount() {
        return mTriangles.size();
    }

    @Override
    public void setID(int ID) {
        id = ID;
    }
}
