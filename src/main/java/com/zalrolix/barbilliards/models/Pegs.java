/*
 * Creates the three pegs and registers each one with the world. A single builder is set up for all
 * of them. Its shape is a compound of a base cylinder and a thinner rotated cylinder raised by
 * 0.18. Outside test mode it carries a shared mesh. Friction, damping and sleep settings are also
 * applied. For each peg the loop moves the origin, builds and hosts the body, and puts it to
 * sleep. It then wraps the body in a Peg with a follow camera, adds the Peg to the set, and
 * registers a PegPocketNotifier that reports to the given listener.
 */
package com.zalrolix.barbilliards.models;

import com.renlano.bullet.Transform;
import com.renlano.bullet.shape.CompoundShape;
import com.renlano.bullet.shape.CylinderShape;
import com.zalrolix.barbilliards.BallCameraListener;
import com.zalrolix.barbilliards.GameLayer;
import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.game.PegPocketNotifier;
import com.zalrolix.barbilliards.table.Peg;
import com.zalrolix.barbilliards.table.PegSet;
import com.app.gl.RawMesh;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.Painter;
import com.bravotix.camera.FollowCamera;
import com.app.physics.world.BaseWorld;
import com.app.physics.world.PhysicalGameObject;
import com.app.physics.world.PhysicalObject;

public final class Pegs {
    public static void addPegs(PegSet container, Painter painter, BaseWorld world, BallCameraListener ballCameraListener) {
        // Index 0 is the single peg on the centre line at z 4.6; indices 1 and 2 sit mirrored at x
        // of about ±2.1 and z 9.3.
        float bodyX[] = new float[] { 0, -2.1000001f, 2.1000001f };
        float bodyZ[] = new float[] { 4.6f, 9.3f, 9.3f };
        float cylinderRadius = 0.060000002f, cylinderHeight = 0.45000002f;
        float pegRadius = 0.030000001f, pegHeight = 0.55f;
        
        // setup custom shape
        CompoundShape shape = new CompoundShape();
        shape.addChildShape(new CylinderShape(cylinderRadius, cylinderHeight));
        CylinderShape childShape = new CylinderShape(pegRadius, pegHeight);
        Transform childTransform = Transform.rotate90Z().translate(0, 0.18000002f, 0);
        shape.addChildShape(childShape, childTransform);
        
        MeshHandle mesh;
        if (GameLayer.Flags.testMode) {
            mesh = null;
        }
        else {
            mesh = new Mesh(loadPegModel(), "White peg");
        }

        PhysicalGameObject.Builder builder = new PhysicalGameObject.Builder()
            .setShader(painter, Materials.getDefaultMaterial(), 3)
            .setCollisionFilter((short)2, (short)-1)
            .setSleepThresholdLinear(5.0f)
            .setSleepThresholdAngular(3.5f)
        ;
        
        builder.mass = 0.1f;
        builder.collisionShape = shape;
        builder.autoMesh = GameLayer.Flags.testMode;
        builder.mesh = mesh;
        builder = builder
            .setFriction(250f)
            .setSleepThresholdLinear(0.8f)
            .setSleepThresholdAngular(0.5f)
            .setDamping(0.9f, 0.5f)
            .setContactThreshold();
        
        // Counts down, so index 0, the differently coloured peg, is built last. builder.mesh and
        // partMaterial change only in that last pass, so the earlier pegs keep the shared
        // settings.
        for (int z = 2; z >= 0; z--) {
            // The y of each origin is the cylinder height value, 0.45.
            builder.setOrigin(bodyX[z], cylinderHeight, bodyZ[z]);
            if (z == 0) {
                if (GameLayer.Flags.testMode) {
                    builder.partMaterial = pegColor;
                }
                else {
                    // Outside test mode the dark colour goes into both material slots of a mesh
                    // created from the shared one, which becomes this peg's mesh.
                    MeshHandle copy = Mesh.createFrom(mesh.mesh());
                    copy.materials()[0] = pegColor;
                    copy.materials()[1] = pegColor;
                    builder.mesh = copy;
                }
            }
            PhysicalObject go = builder.build();
            world.setHost(go);
            // Each peg starts inactive, so CameraDirector's count of moving pegs starts at zero.
            go.getBody().deactivate();
            
            // The second argument is true only for index 0; every peg's camera is named
            // BlackPegCam.
            Peg peg = new Peg(go, z == 0, new FollowCamera("BlackPegCam", go));
            container.add(peg);
            
            PegPocketNotifier pocket = new PegPocketNotifier(peg, ballCameraListener);
            world.addEntity(pocket);
        }
    }
    
    private static GeometrySource loadPegModel() {
        if (pegModel == null) {
            pegModel = new RawMesh(R.raw.peg, 
                    new int[] { R.raw.table_wood_cherry_original_ });
            GeometryOps.scale(pegModel, 10f);
            GeometryOps.rotate(pegModel, -90f, 0f, 1f, 0f);
            GeometryOps.translate(pegModel, 0, -0.5f, 0);
        }
        return pegModel;
    }

    private static GeometrySource pegModel;
    private static Material pegColor = Material.ofColor(0.2f, 0.2f, 0.2f, 1f);
}
