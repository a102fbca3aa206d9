package com.app.shader;

/**
 * Supplies the GLSL source code of a shader.
 */
public interface ShaderSource {
    /**
     * The implementations shown build and return a new string on each call.
     */
    public String getSource();
}
