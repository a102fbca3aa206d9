/*
 * Static helpers on the first three floats of an array: Euclidean length, and in-place subtraction
 * that overwrites a with a minus b.
 */
package com.lannonia.gl;

import android.annotation.SuppressLint;

public final class Vec3 {

    private float[] vector;

    public static float length(float[] v){
        return (float)Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
    }

    public static void subtract(float[] a, float[] b){
        a[0] -= b[0];
        a[1] -= b[1];
        a[2] -= b[2];
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString(){
        // Falls back to Object's text while vector is null.
        return vector != null ? String.format("%2.1f, %2.1f, %2.1f", vector[0], vector[1], vector[2]) :
                super.toString();
    }
}
