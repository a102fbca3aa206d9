/*
 * Builds the table, ball and score-marker scene nodes. The table and ball models are loaded once,
 * scaled by 10, turned -90 degrees about y and cached. The score markers are nine small quads,
 * each using a score resource as its material, combined into one cached geometry and drawn with
 * the blended material. Each create call wraps the cached geometry in a new Mesh.
 */
package com.zalrolix.barbilliards.models;

import com.zalrolix.barbilliards.R;
import com.app.gl.RawMesh;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometryPair;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Painter;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderState;
import com.app.render.scene.SceneComponent;
import com.a.f.b.draw.OpaqueNode;

public final class TableScene {
    public static SceneComponent createTable() {
        RenderState tableMaterial = Materials.getDefaultMaterial();
        return new OpaqueNode(new Mesh(loadTableModel()), 5, RenderContext.Instance.postPass, tableMaterial);
    }
    
    /**
     * Makes a size by size quad that uses the given material, then turns it 180 degrees about the
     * y axis.
     */
    public static GeometrySource createColoredBox(Material material, float size) {
        Quad box = new Quad(0, 0, size, size, (byte) 0);
        box.mode = material;
        GeometryOps.rotate(box, 180f, 0f, 1f, 0f);
        return box;
    }

    public static SceneComponent createBall() {
        Mesh mesh = new Mesh(loadBallModel());
        return new OpaqueNode(mesh, 4, RenderContext.Instance.postPass, 
                Materials.getDefaultMaterial());
    }
    
    public static SceneComponent createScores() {
        // Built on the first call only; later calls reuse the combined geometry.
        if (scoreModel == null) { 
            // The order of entries does not affect placement, because each marker's position comes
            // from its own x and y.
            scoreModel = GeometryPair.combine(new GeometrySource[] {
                createScoreModel(R.raw.score200, 0.0f, 0),
                createScoreModel(R.raw.score100, 0.0f, 3),
                createScoreModel(R.raw.score10, 0.0f, 6),
                createScoreModel(R.raw.score20, 6.0f, 6),
                createScoreModel(R.raw.score30, 12.0f, 6),
                createScoreModel(R.raw.score20, -6.0f, 6),
                createScoreModel(R.raw.score30, -12.0f, 6),
                createScoreModel(R.raw.score50, -12.0f, 1.5f),
                createScoreModel(R.raw.score50, 12.0f, 1.5f),
            });
        }
        
        Mesh mesh = new Mesh(scoreModel);
        Painter postPass = RenderContext.Instance.postPass;
        RenderState transparentMaterial = Materials.getTransparentMaterial();
            
        return new OpaqueNode(mesh, 4001, postPass, 
                transparentMaterial);
    }
    
    /**
     * Places a 0.35 quad using x and y in tenths, with y offset by 3.2, at z 14. Example: score30
     * at x 12 and y 6 is moved by (0.175 + 1.2, (3.2 + 6) × 0.1, 14), which is (1.375, 0.92, 14).
     */
    private static GeometrySource createScoreModel(int index, float x, float y) {
        GeometrySource model = createColoredBox(Material.ofIndex(index), 0.35f);
        GeometryOps.translate(model, 0.175f + x * 0.1f, 0.0f + (3.2f + y) * 0.1f, 14.0f);
        return model;
    }

    private static GeometrySource loadTableModel() {
        if (tableModel == null) {
            tableModel = new RawMesh(R.raw.table, 
                    new int[] { R.raw.table_wood_cherry_original_, 
                    R.raw.table_baize,
                    R.raw.table_wood_cherry_original_,
                    R.raw.table_leather });
            GeometryOps.scale(tableModel, 10f);
            GeometryOps.rotate(tableModel, -90f, 0f, 1f, 0f);
        }
        return tableModel;
    }

    private static GeometrySource loadBallModel() {
        if (ballModel == null) {
            ballModel = new RawMesh(R.raw.bbbb, 
                    new int[] { R.raw.table_wood_cherry_original_, 
                    R.raw.table_wood_cherry_original_ });
            GeometryOps.scale(ballModel, 10f);
            GeometryOps.rotate(ballModel, -90f, 0f, 1f, 0f);
        }
        return ballModel;
    }
    
    private static GeometrySource tableModel;
    private static GeometrySource ballModel;
    private static GeometrySource scoreModel;
}
