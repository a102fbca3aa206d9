/*
 * Holds one shared instance whose homogeneous field is the point (0,0,0,1).
 */
package com.lannonia.gl;

public final class Origin {
    public static final Origin ORIGIN = new Origin();
    public final float[] homogeneous = new float[]{0,0,0,1};
    private Origin(){

    }
}
