/*
 * Draws the cue, a thin aiming line and an aiming mask around the ball the camera targets.
 * initialize builds three nodes: the cue in the non-blended queue, and the line and mask in the
 * blended queue. Each apply places the line at the target, turned to the camera's yaw. It then
 * pulls the cue back along local X and shifts it by the camera's stored offsets. The mask is only
 * shown or hidden. apply needs initialize first, since the nodes are null until then.
 */
package com.zalrolix.barbilliards.graphics;

import android.opengl.Matrix;

import com.app.gl.RawMesh;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometryPair;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.ModelTransform;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.app.physics.world.PositionSource;
import com.bravotix.shapes.ShapeResources;
import com.zalrolix.barbilliards.CameraMode;
import com.zalrolix.barbilliards.ModeProvider;
import com.zalrolix.barbilliards.R;

/**
 * Model of the cue.  Also draws an aiming line and an aiming mask in front of the ball.
 */
public final class CueRenderer extends DrawableBase
{
    /**
     * Scaled by 10, then moved 10 units toward negative X, so the cue lies behind the ball-centred
     * origin set up in apply.
     */
    private final static GeometrySource cueModel = GeometryOps.translate(
     GeometryOps.scale(new RawMesh(R.raw.cue, new int[]{R.raw.table_wood_cherry_original_}), 10f),
     -10f, 0f, 0f);

    private final OrbitCamera camera;
    private final ModeProvider modeProvider;

    private final float[] tmpPosition = new float[4];

    public CueRenderer(OrbitCamera camera, ModeProvider modeProvider)
    {
        this.camera = camera;
        this.modeProvider = modeProvider;
    }

    /**
     * Returns 0.4 to 1.9: at t%1000 = 0 the sine is 0 and the result is 1.9; at 500 the sine is 1
     * and the result is 0.4.
     */
    public static float pulse(long timestamp)
    {
        double scalar = (-sineWave(timestamp) + 1.0) / 2; // 0 to 0.5
        return (float) ((0.4f + scalar * 3.0) * 1.0);
    }

    private static double sineWave(long timestamp)
    {
        // Half a sine period per second, so the value goes 0 to 1 and back to 0 every 1000 ms; a
        // negative timestamp gives a negative remainder and a negative value.
        long t = timestamp % 1000;
        return Math.sin((Math.PI * t) / 1000.0);
    }

    private RenderQueue.Node cueNode;
    private RenderQueue.Node aimLineNode;
    private RenderQueue.Node aimMaskNode;

    @Override
    public void apply(FrameState frameState)
    {
        PositionSource source = camera.target;
        boolean visible = source != null && modeProvider.getMode() != CameraMode.DPOSITION;
        cueNode.visible = visible;
        aimLineNode.visible = visible;
        aimMaskNode.visible = visible;
        if (visible)
        {
            source.getPosition(tmpPosition);
            ModelTransform transform = frameState.transform;
            // translateM writes the matrix directly and bypasses ModelTransform, so isIdentity is
            // cleared by hand.
            Matrix.translateM(transform.matrix, 0, tmpPosition[0], tmpPosition[1], tmpPosition[2]);
            transform.isIdentity = false;
            // The default yaw of pi gives 0 degrees here, so the rotation is -90.
            float angle = -90f + camera.getYawDegrees();
            // transform.inverse is reused as scratch for the rotation matrix, which overwrites its
            // previous contents.
            Matrix.setRotateM(transform.inverse, 0, angle, 0f, 1f, 0f);
            transform.applyMatrix(transform.inverse);
            transform.isIdentity = false;
            // The line takes the matrix before the cue's pullback, so it starts from the ball and
            // not from the cue tip.
            aimLineNode.setMatrix(transform.matrix);
            switch (modeProvider.getMode())
            {
                case SHOT:
                {
                    final float maxShotDistance = -10f;
                    // The distance runs from -10 to -5 and is scaled to -1.0 to -0.5: at t%1000 =
                    // 0 it is -1.0, and at 500 it is -0.5, the same as the default case.
                    float targetDistance = (float) (maxShotDistance + sineWave(frameState.timestamp) * 5.0);
                    float cameraDistance = targetDistance * 0.1f;
                    transform.translate(cameraDistance, 0f, 0f);
                    break;
                }
                default:
                {
                    transform.translate(-0.5f, 0f, 0f);
                    break;
                }
            }
            // Offsets are scaled by 0.18; the Y offset moves the cue vertically and the X offset
            // moves it along local Z.
            transform.translate(0f, camera.getOffsetY() * 0.18f, camera.getOffsetX() * 0.18f);
            cueNode.setMatrix(transform.matrix);
        }
    }

    @Override
    public void initialize(FrameState frameState)
    {
        super.initialize(frameState);

        RenderQueue layer = frameState.selectQueue(false);
        Mesh cueMesh = new Mesh(cueModel, "Cue");
        ModelTransform transform = frameState.transform;
        // The node is built by hand rather than with addNode, and it copies the matrix only when
        // the transform is not identity.
        RenderQueue.Node node = layer.new Node();
        if (!transform.isIdentity)
        {
            node.setMatrix(transform.matrix);
        }
        node.setTarget(cueMesh);
        RenderQueue.Node.setOrder(node, 1);
        layer.insertSorted(node);
        cueNode = node;

        // The cylinder is scaled to 0.28 thick and 10 long, turned 90 degrees about Z to run along
        // X, then pushed 10.1 out along X.
        final float lineThickness = 0.28f;
        GeometrySource lineModel = new RawMesh(ShapeResources.ShapeIds.cmf_cylinder, new int[]{0});
        lineModel = GeometryOps.scaleAxes(lineModel, lineThickness, 10f, lineThickness);
        GeometryOps.rotate(lineModel, 90f, 0f, 0f, 1f);
        GeometryOps.translate(lineModel, 10.1f, 0f, 0f);
        Mesh aimLine = new Mesh(lineModel, "Aim Line");
        aimLineNode = frameState.selectQueue(true).addNode(6003, aimLine, frameState.transform, RenderContext.Instance.depthPass, RenderState.create(255, 0.25f));

        // The mask is three quads joined into one mesh: one 8.6 wide (twice 4.3), turned 180
        // degrees and set at z 13.5, and two 15.3 long, turned 90 degrees either way, at x = +4.3
        // and -4.3.
        float tableHalfWidth = 4.3f;
        float length = 15.3f;
        Quad red = new Quad(-tableHalfWidth, 0f, tableHalfWidth * 2f, 1f);
        GeometryOps.rotate(red, 1f * 180f, 0f, 1f, 0f);
        GeometryOps.translate(red, 0f, 0f, 13.5f);
        final float quadWidth = 0.0f;
        Quad yellow = new Quad(quadWidth, 0f, length, 1f);
        GeometryOps.rotate(yellow, -1f * 90f, 0f, 1f, 0f);
        GeometryOps.translate(yellow, tableHalfWidth, 0f, -1.8000001f);
        Quad green = new Quad(quadWidth, 0f, length, 1f);
        GeometryOps.rotate(green, 1f * 90f, 0f, 1f, 0f);
        GeometryOps.translate(green, -tableHalfWidth, 0f, 13.5f);
        GeometrySource maskScenery = GeometryPair.combine(new GeometrySource[]{red, yellow, green});
        aimMaskNode = frameState.selectQueue(true).addNode(6002, new Mesh(maskScenery, "Aim Mask"), frameState.transform, RenderContext.Instance.depthPass, RenderState.create(0xffff, 0.000f));
    }

}
