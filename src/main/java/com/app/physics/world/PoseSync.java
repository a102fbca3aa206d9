/*
 * Reads a motion state's origin into a model transform, using the simulation result once the frame
 * counter is positive and the initial world transform before that.
 */
package com.app.physics.world;

import com.lannonia.gl.ModelTransform;
import com.renlano.bullet.MotionState;
import com.renlano.bullet.util.Vector3;

public final class PoseSync {

    /**
     * Scratch matrix that TransformedObject fills with the rotation basis before applying it.
     */
    final float[] matrix = new float[16];
    final MotionState motionState;
    private final float[] scratchVector = new float[4];
    private final ModelTransform scratch = new ModelTransform();

    public PoseSync(MotionState motionState) {
        this.motionState = motionState;
    }

    public final void applyPosition(final ModelTransform transform) {
        Vector3 originPoint;
        MotionState state = this.motionState;
        if (state.frame > 0) {
            originPoint = state.resultSimulation.originPoint;
        } else {
            originPoint = state.worldTransform.originPoint;
        }

        // Only translation is applied here; rotation is added by TransformedObject.applyTransform.
        transform.translate(originPoint.x, originPoint.y, originPoint.z);
    }

}
