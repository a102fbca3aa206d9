/*
 * Fragment shader source that paints every fragment with the uniform colour myColour.
 */
package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * Fills with myColour; reads no varying.
 */
public final class SolidFragmentShader implements ShaderSource {
    @Override
    public final String getSource() {
        return "precision mediump float;uniform vec4 myColour;void main(){"
                + "gl_FragColor=myColour;}";
    }
}
