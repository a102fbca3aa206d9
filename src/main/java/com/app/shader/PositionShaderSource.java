/*
 * Builds, character by character, a GLSL ES vertex shader that moves each vertex to clip space by
 * multiplying uMVPMatrix with aPosition. It also copies the untouched aPosition into the varying
 * vModelPosition for the fragment stage to interpolate. getSource keeps no state and returns a new
 * string on each call.
 */
package com.app.shader;

/**
 * Vertex shader that applies the MVP matrix and passes the untransformed position on.
 */
public final class PositionShaderSource
implements ShaderSource {
    /**
     * Returns the shader on one line with no #version line, so it is read as GLSL ES 1.00. It
     * needs no precision statement, because vertex shaders default float to highp.
     */
    @Override
    public final String getSource() {
        StringBuilder builder = new StringBuilder();
        // Declares uMVPMatrix, which the host must upload under this exact name before drawing;
        // the main body multiplies it with a column vector on its right.
        builder.append('u');
        builder.append('n');
        builder.append('i');
        builder.append('f');
        builder.append('o');
        builder.append('r');
        builder.append('m');
        builder.append(' ');
        builder.append('m');
        builder.append('a');
        builder.append('t');
        builder.append('4');
        builder.append(' ');
        builder.append('u');
        builder.append('M');
        builder.append('V');
        builder.append('P');
        builder.append('M');
        builder.append('a');
        builder.append('t');
        builder.append('r');
        builder.append('i');
        builder.append('x');
        builder.append(';');
        // Declares aPosition as vec4; if the host supplies only three components per vertex, GL
        // fills w with 1.0, and the matrix multiply needs that 1.0 for translation to take effect.
        builder.append('a');
        builder.append('t');
        builder.append('t');
        builder.append('r');
        builder.append('i');
        builder.append('b');
        builder.append('u');
        builder.append('t');
        builder.append('e');
        builder.append(' ');
        builder.append('v');
        builder.append('e');
        builder.append('c');
        builder.append('4');
        builder.append(' ');
        builder.append('a');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append(';');
        // Declares vModelPosition, which a linked fragment shader must declare with the same name
        // and type to read it.
        builder.append('v');
        builder.append('a');
        builder.append('r');
        builder.append('y');
        builder.append('i');
        builder.append('n');
        builder.append('g');
        builder.append(' ');
        builder.append('v');
        builder.append('e');
        builder.append('c');
        builder.append('4');
        builder.append(' ');
        builder.append('v');
        builder.append('M');
        builder.append('o');
        builder.append('d');
        builder.append('e');
        builder.append('l');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append(';');
        builder.append('v');
        builder.append('o');
        builder.append('i');
        builder.append('d');
        builder.append(' ');
        builder.append('m');
        builder.append('a');
        builder.append('i');
        builder.append('n');
        builder.append('(');
        builder.append(')');
        builder.append('{');
        // Computes the clip-space position. Example: with uMVPMatrix set to identity and aPosition
        // = (0.5, -0.5, 0.0, 1.0), gl_Position is the same vector, and the vertex lands half way
        // from the centre to the right and bottom edges of the viewport.
        builder.append('g');
        builder.append('l');
        builder.append('_');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append('=');
        builder.append('u');
        builder.append('M');
        builder.append('V');
        builder.append('P');
        builder.append('M');
        builder.append('a');
        builder.append('t');
        builder.append('r');
        builder.append('i');
        builder.append('x');
        builder.append('*');
        builder.append('a');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append(';');
        // Copies the position before transformation, so the fragment stage sees model-space
        // coordinates rather than clip-space ones.
        builder.append('v');
        builder.append('M');
        builder.append('o');
        builder.append('d');
        builder.append('e');
        builder.append('l');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append('=');
        builder.append('a');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append(';');
        builder.append('}');
        return builder.toString();
    }
}
