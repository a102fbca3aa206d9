/*
 * Builds the room backdrop as an opaque node drawn in the sprite pass. The model is loaded from
 * raw resources only on first use, scaled by 10 and turned -90 degrees about the y axis, then
 * cached in a static field. Every later createScene call wraps that same geometry in a new Mesh.
 */
package com.zalrolix.barbilliards.models;

import com.zalrolix.barbilliards.R;
import com.app.gl.RawMesh;
import com.lannonia.gl.GeometryOps;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.RenderContext;
import com.app.render.scene.SceneComponent;
import com.a.f.b.draw.OpaqueNode;

public final class Background {
    public static SceneComponent createScene() {
        Mesh mesh = new Mesh(loadModel());
        return new OpaqueNode(mesh, 8, RenderContext.Instance.spritePass, null);
    }
    
    private static GeometrySource loadModel() {
        if (backgroundModel == null) {
            backgroundModel = new RawMesh(R.raw.background, 
                    new int[] { R.raw.background_wallpaper, 
                    R.raw.background_woodwalls, 
                    R.raw.background_carpet_diamond_olive_ });
            GeometryOps.scale(backgroundModel, 10f);
            GeometryOps.rotate(backgroundModel, -90f, 0f, 1f, 0f);
        }
        return backgroundModel;
    }

    private static GeometrySource backgroundModel;
}
