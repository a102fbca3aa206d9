/*
 * Provides the blackboard scene, drawn through HighscoreOverlay, and a fixed camera named
 * Blackboard. The model is loaded once and cached. Besides the scale by 10 and the -90 degree y
 * rotation used by the other models, it is moved 5.8 up and 15.6 along z, and some of its vertex
 * values are then overwritten.
 */
package com.zalrolix.barbilliards.models;

import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.graphics.HighscoreOverlay;
import com.app.gl.RawMesh;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Mesh;
import com.app.render.scene.SceneComponent;
import com.bravotix.camera.FixedCamera;

public final class Blackboard {
    public static SceneComponent createScene() {
        Mesh mesh = new Mesh(loadModel());
        return new HighscoreOverlay(mesh);
    }
    
    public static FixedCamera createBlackboard() {
        return new FixedCamera("Blackboard", 0.0f, 5.8f, 7.6000004f, 5.8f, 15.6f);
    }
    
    private static GeometrySource loadModel() {
        if (model == null) {
            model = new RawMesh(R.raw.blackboard, 
                    new int[] { R.raw.table_wood_cherry_original_, 
                                R.raw.table_wood_cherry_original_,
                                R.raw.table_wood_cherry_original_ });
            GeometryOps.scale(model, 10f);
            GeometryOps.rotate(model, -90f, 0f, 1f, 0f);
            GeometryOps.translate(model, 0.0f, 5.8f, 15.6f);
            
            // overwrite some of the board's vertex attribute values
            float texcoords[] = model.vertices(5);
            
            // Sets the pairs at offsets 30, 6, 14 and 22 to (0,0), (1,0), (0,1) and (1,1). This
            // runs only on the first load, inside the cache check.
            texcoords[30] = 0.0f;
            texcoords[31] = 0.0f;
            texcoords[6] = 1.0f;
            texcoords[7] = 0.0f;
            
            texcoords[14] = 0.0f;
            texcoords[15] = 1.0f;
            texcoords[22] = 1.0f;
            texcoords[23] = 1.0f;
        }
        return model;
    }

    private static GeometrySource model;
}
