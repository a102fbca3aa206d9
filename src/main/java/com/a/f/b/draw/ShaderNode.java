/*
 * Scene component that, on every render, passes the frame state a look-at view matrix and the
 * origin's homogeneous coordinates. The view matrix is static, built once and shared by every
 * instance.
 */
package com.a.f.b.draw;

import com.lannonia.gl.Matrix4;
import com.lannonia.gl.Origin;
import com.app.render.scene.FrameState;
import com.app.render.scene.SceneComponent;

public final class ShaderNode extends DrawableBase implements SceneComponent {

    private static final Matrix4 view = Matrix4.lookAt();

    @Override
    public final void apply(FrameState frameState) {
        frameState.setMatrices(
                view.values,
                Origin.ORIGIN.homogeneous
        );
    }
}
