/*
 * Default scene that starts with one ShaderNode component and gives every frame a
 * FrustumProjection.
 */
package com.app.render.scene;

import com.lannonia.gl.Viewport;
import com.a.f.camera.FrustumProjection;
import com.a.f.b.draw.ShaderNode;

public class MainScene extends DefaultScene {
    private FrustumProjection projection;

    public MainScene() {
        this.components.add(new ShaderNode());
    }

    @Override
    protected void onPrepare(FrameState frame) {
        // Built once from the viewport size on the first frame; later viewport size changes do not
        // rebuild it.
        if (projection == null) {
            projection = new FrustumProjection(Viewport.Instance.width, Viewport.Instance.height);
        }
        frame.projection = projection;
    }
}
