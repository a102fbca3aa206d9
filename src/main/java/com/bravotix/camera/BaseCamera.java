/*
 * Holds a camera's eye, center and up vectors and turns them into a view matrix with
 * Matrix.setLookAtM. The setters and subclasses set the public dirty flag when a vector changes.
 * getViewMatrix rebuilds the matrix only while that flag is set and then clears it, so unchanged
 * cameras reuse the cached matrix.
 */
package com.bravotix.camera;

import android.opengl.Matrix;

import com.a.f.b.draw.DrawableBase;

public abstract class BaseCamera extends DrawableBase implements Camera {
    protected final float[] viewMatrix = new float[16];
    protected final float[] eye = new float[4];
    protected final float[] center = new float[4];
    /**
     * Starts true so the first getViewMatrix call builds the matrix; anything that writes eye,
     * center or up directly must set it again.
     */
    public boolean dirty = true;
    protected final float[] up = { 0, 1, 0 };
    private final String name;


    public BaseCamera(String name) {
        // Eye and center carry w = 1 as points; the getters copy only x, y and z, so dest needs at
        // least three elements.
        eye[3] = 1;
        center[3] = 1;
        this.name = name;
    }


    public final void setCenterYZ(float y, float z) {
        // Center x is always forced to 0, so this setter can only aim at points in the x = 0
        // plane.
        center[0] = 0;
        center[1] = y;
        center[2] = z;
        dirty = true;
    }

    public final void setEye(float x, float y, float z) {
        eye[0] = x;
        eye[1] = y;
        eye[2] = z;
        dirty = true;
    }


    @Override
    public final void getEye(float[] dest) {
        System.arraycopy(eye, 0, dest, 0, 3);
    }


    @Override
    public final void getCenter(float[] dest) {
        System.arraycopy(center, 0, dest, 0, 3);
    }


    protected void updateViewMatrix() {
        Matrix.setLookAtM(viewMatrix, 0,
                eye[0], eye[1] , eye[2],
                center[0], center[1], center[2],
                up[0], up[1], up[2]);
    }


    @Override
    public final void getUp(float[] dest) {
        System.arraycopy(up, 0, dest, 0, 3);
    }


    protected final float[] getViewMatrix() {
        if (dirty) {
            updateViewMatrix();
            dirty = false;
        }

        return viewMatrix;
    }


    @Override
    public final String getName() {
        return name;
    }
}
