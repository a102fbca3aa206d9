/*
 * Builds the lanes either as a zero-mass physical body or as a plain opaque node, both from one
 * cached model. That model is loaded once, scaled by 10 and turned -90 degrees about y. In the
 * physical case the model also feeds meshData and a generated collision shape tinted green.
 * disableMeshes drops only the visible mesh.
 */
package com.zalrolix.barbilliards.models;

import com.zalrolix.barbilliards.R;
import com.app.gl.RawMesh;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderContext;
import com.app.render.scene.SceneComponent;
import com.a.f.b.draw.OpaqueNode;
import com.app.physics.world.MeshShapes;
import com.app.physics.world.PhysicalGameObject;

public final class Lanes {
    public static SceneComponent create(boolean physical, boolean disableMeshes) {
        Painter postPass = RenderContext.Instance.postPass;
        SceneComponent node;
        if (physical) {
            PhysicalGameObject.Builder builder = new PhysicalGameObject.Builder()
                .setShader(postPass, Materials.getDefaultMaterial(), 6);
            // With disableMeshes the body still gets its collision shape from the model below, but
            // has nothing to draw.
            builder.mesh = disableMeshes ? null : new Mesh(loadModel());
            builder.mass = 0.0f;
            
            GeometrySource shapeModel = loadModel();
            // The components work out to about 0.33, 0.42 and 0.18 at full alpha.
            Material green = Material.ofColor(1/3.0f, 107/255f, 47/255f, 1.0f);
            builder.meshData = shapeModel;
            if (shapeModel == null) {
                builder.autoShape = null;
            }
            else {
                builder.autoShape = MeshShapes.buildShape(shapeModel, null, green);
            }
            
            node = builder.build();
        }
        else {
            Mesh mesh = new Mesh(loadModel());
            // The non-physical path ignores disableMeshes and always draws the mesh, in the same
            // post pass.
            node = new OpaqueNode(mesh, 1, postPass, null);
        }
        return node;
    }

    private static GeometrySource loadModel() {
        if (model == null) {
            model = new RawMesh(R.raw.lanes, 
                    new int[] { R.raw.table_wood_cherry_original_, 
                    R.raw.table_wood_cherry_original_ });
            GeometryOps.scale(model, 10f);
            GeometryOps.rotate(model, -90f, 0f, 1f, 0f);
        }
        return model;
    }

    private static GeometrySource model;
}
