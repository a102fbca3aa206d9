/*
 * Computes an object's model transform and position from one of three sources, in priority order:
 * a PoseSync tied to a physics motion state, an anchor point, or a fixed base offset.
 * applyTransform appends the chosen pose to a frame transform, and getPosition reports the
 * matching origin as numbers. Subclasses such as PhysicalGameObject install sync in their
 * constructor, which switches both methods to the physics pose.
 */
package com.app.physics.world;

import android.opengl.Matrix;

import com.a.geom.Marker;
import com.a.geom.Vec3;
import com.lannonia.gl.Matrix4;
import com.lannonia.gl.Origin;
import com.lannonia.gl.ModelTransform;
import com.a.f.b.draw.DrawableBase;
import com.renlano.bullet.MotionState;
import com.renlano.bullet.util.Matrix3x3;
import com.renlano.bullet.util.Vector3;

public abstract class TransformedObject extends DrawableBase implements
        PositionSource {
    protected Matrix4 baseOffset = Matrix4.IDENTITY;
    private Matrix4 offset = Matrix4.IDENTITY;
    /**
     * Product of baseOffset and offset, computed on the first unsynced, unanchored call only, so
     * later changes to either field are not seen on that path.
     */
    private Matrix4 cachedOffset;
    protected Origin baseRotation = Origin.ORIGIN;

    private final Vec3 anchorPoint = new Vec3();
    private Marker anchor;

    /**
     * Package-visible so subclasses in this package can set it; when null, the anchor or base
     * offset is used instead.
     */
    PoseSync sync;

    public TransformedObject() {
    	
    }

    public final void applyTransform(final ModelTransform transform) {
        final PoseSync sync = this.sync;
        if (sync != null) {
            sync.applyPosition(transform);
            final MotionState ms = sync.motionState;
            Matrix3x3 basis;
            // Same rule as PoseSync: the simulation result once the frame counter is positive, the
            // initial world transform before.
            if (ms.frame > 0) {
                basis = ms.resultSimulation.basis;
            } else {
                basis = ms.worldTransform.basis;
            }
            if (basis != null) {
                // Copy the basis into the column-major OpenGL matrix
                Matrix.setIdentityM(sync.matrix, 0);
                // basis.xy, row x column y, goes to index 4, which is column 1 row 0 in
                // column-major order.
                sync.matrix[0] = basis.xx;
                sync.matrix[4] = basis.xy;
                sync.matrix[8] = basis.xz;
                sync.matrix[1] = basis.yx;
                sync.matrix[5] = basis.yy;
                sync.matrix[9] = basis.yz;
                sync.matrix[2] = basis.zx;
                sync.matrix[6] = basis.zy;
                sync.matrix[10] = basis.zz;
                transform.applyMatrix(sync.matrix);
            }
            // In the synced path the offset follows the body pose, and baseOffset is not applied.
            transform.applyTransform(offset);
        } else if (anchor != null) {
            final float x = anchorPoint.x;
            final float y = anchorPoint.y;
            final float z = anchorPoint.z;
            transform.translate(x, y, z);
            transform.applyTransform(offset);
        } else {
            if (cachedOffset == null) {
                cachedOffset = Matrix4.IDENTITY;
                cachedOffset = cachedOffset.multiply(baseOffset);
                cachedOffset = cachedOffset.multiply(offset);
            }
            transform.applyTransform(cachedOffset);
        }
    }

    private final ModelTransform tmpTransform = new ModelTransform();
    /**
     * Homogeneous origin point, transformed by the matrix to yield the position.
     */
    private final float[] tmpPosition = {0, 0, 0, 1};

    @Override
    public final void getPosition(float[] pos) {
        final PoseSync sync = this.sync;
        // With sync the origin is copied directly and no matrix work is needed.
        if (sync != null){
            Vector3 originPoint;
            final MotionState ms = sync.motionState;
            if (ms.frame > 0) {
                originPoint = ms.resultSimulation.originPoint;
            } else {
                originPoint = ms.worldTransform.originPoint;
            }
            pos[0] = originPoint.x;
            pos[1] = originPoint.y;
            pos[2] = originPoint.z;
        } else {
            tmpTransform.reset();
            ModelTransform transform = tmpTransform;

            if (sync != null) {
                sync.applyPosition(transform);
            } else if (anchor != null) {
                final float x = anchorPoint.x;
                final float y = anchorPoint.y;
                final float z = anchorPoint.z;
                transform.translate(x, y, z);
            } else {
                transform.applyTransform(baseOffset);
            }

            // multiplyMV writes four floats, so pos must hold at least four entries on this path;
            // the fourth receives the homogeneous w.
            Matrix.multiplyMV(pos, 0, tmpTransform.matrix, 0, tmpPosition, 0);
        }
    }
}
