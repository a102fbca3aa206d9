/*
 * Builds, character by character, a GLSL ES fragment shader that colours each fragment from the
 * interpolated world-space normal. Red is fixed at 1.0, green takes the normal's x, blue takes its
 * y, and alpha is fixed at 1.0. getSource rebuilds the string on each call and the class keeps no
 * state.
 */
package com.app.shader;

/**
 * Fragment shader that shows the x and y of the world-space normal as colour.
 */
public final class NormalShaderSource
implements ShaderSource {
    /**
     * Returns the shader as a single line without newlines; with no #version line it compiles as
     * GLSL ES 1.00, which supplies varying and gl_FragColor.
     */
    @Override
    public final String getSource() {
        StringBuilder builder = new StringBuilder();
        // Sets the default float precision, which a GLSL ES fragment shader needs before any
        // float-based declaration such as the vec3 and vec2 varyings below.
        builder.append('p');
        builder.append('r');
        builder.append('e');
        builder.append('c');
        builder.append('i');
        builder.append('s');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append(' ');
        builder.append('m');
        builder.append('e');
        builder.append('d');
        builder.append('i');
        builder.append('u');
        builder.append('m');
        builder.append('p');
        builder.append(' ');
        builder.append('f');
        builder.append('l');
        builder.append('o');
        builder.append('a');
        builder.append('t');
        builder.append(';');
        // Declares three varyings, vPositionWS, vNormalWS and vTextureCoord; each must match by
        // name and type a varying of the linked vertex shader, or linking can fail.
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
        builder.append('3');
        builder.append(' ');
        builder.append('v');
        builder.append('P');
        builder.append('o');
        builder.append('s');
        builder.append('i');
        builder.append('t');
        builder.append('i');
        builder.append('o');
        builder.append('n');
        builder.append('W');
        builder.append('S');
        builder.append(';');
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
        builder.append('3');
        builder.append(' ');
        builder.append('v');
        builder.append('N');
        builder.append('o');
        builder.append('r');
        builder.append('m');
        builder.append('a');
        builder.append('l');
        builder.append('W');
        builder.append('S');
        builder.append(';');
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
        builder.append('2');
        builder.append(' ');
        builder.append('v');
        builder.append('T');
        builder.append('e');
        builder.append('x');
        builder.append('t');
        builder.append('u');
        builder.append('r');
        builder.append('e');
        builder.append('C');
        builder.append('o');
        builder.append('o');
        builder.append('r');
        builder.append('d');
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
        // Packs the colour, with vNormalWS.x going to green and vNormalWS.y to blue. Example: a
        // normal of (0.6, 0.8, 0.0) gives (1.0, 0.6, 0.8, 1.0), while a normal of (0.0, -1.0, 0.0)
        // gives (1.0, 0.0, -1.0, 1.0). A normalised colour buffer clamps to the range 0 to 1, so a
        // negative x or y is written as 0 and its sign is lost.
        builder.append('g');
        builder.append('l');
        builder.append('_');
        builder.append('F');
        builder.append('r');
        builder.append('a');
        builder.append('g');
        builder.append('C');
        builder.append('o');
        builder.append('l');
        builder.append('o');
        builder.append('r');
        builder.append('=');
        builder.append('v');
        builder.append('e');
        builder.append('c');
        builder.append('4');
        builder.append('(');
        // The fixed 1.0 in the red slot gives every output full red; only green and blue vary with
        // the normal.
        builder.append('1');
        builder.append('.');
        builder.append('0');
        builder.append(',');
        builder.append('v');
        builder.append('N');
        builder.append('o');
        builder.append('r');
        builder.append('m');
        builder.append('a');
        builder.append('l');
        builder.append('W');
        builder.append('S');
        builder.append('.');
        builder.append('x');
        builder.append('y');
        builder.append(',');
        // Alpha is fixed at 1.0, so under usual source-alpha blending these fragments come out
        // opaque.
        builder.append('1');
        builder.append('.');
        builder.append('0');
        builder.append(')');
        builder.append(';');
        builder.append('}');
        return builder.toString();
    }
}
