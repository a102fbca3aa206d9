/*
 * Vertex shader source that only projects aPosition by uMVPMatrix and passes no varyings on.
 */
package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * Position only, for SolidFragmentShader.
 */
public final class DepthVertexShader implements ShaderSource {
    @Override
    public final String getSource() {
        return "uniform mat4 uMVPMatrix;attribute vec4 aPosition;void main(){"
                + "gl_Position=uMVPMatrix*aPosition;}";
    }
}
