/*
 * Builds, one character at a time, the text of a GLSL ES fragment shader and returns it through
 * the ShaderSource interface. The shader samples sTexture at the interpolated vTextureCoord and
 * keeps only that sample's alpha. It outputs myColour's RGB, with alpha equal to the texture alpha
 * times myColour's alpha, so the texture acts purely as a coverage mask tinted by one colour. Each
 * call to getSource creates its own StringBuilder, so the class holds no state and calls can come
 * in any order.
 */
package com.app.shader;

/**
 * Fragment shader that fills with myColour, using the texture's alpha scaled by myColour's alpha.
 */
public final class AlphaMaskShaderSource
implements ShaderSource {
    /**
     * Returns the whole shader as a single line with no newlines and statements separated only by
     * semicolons, so a compiler log reports every error on its first line. The text has no
     * #version line, so it is read as GLSL ES 1.00, which supplies varying, texture2D and
     * gl_FragColor.
     */
    @Override
    public final String getSource() {
        // The characters are appended in strict order, so inserting, dropping or reordering any
        // single append changes or breaks the GLSL text.
        StringBuilder builder = new StringBuilder();
        // Spells the precision statement; GLSL ES fragment shaders have no default float
        // precision, so without it the vec2 and vec4 declarations that follow would not compile.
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
        // Declares vTextureCoord, which must match by name and type a varying written by the
        // vertex shader this is linked with; its interpolated value picks the texel.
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
        // Declares the tint uniform myColour, which the host sets by this exact name; its xyz
        // become the output colour and its w scales coverage.
        builder.append('u');
        builder.append('n');
        builder.append('i');
        builder.append('f');
        builder.append('o');
        builder.append('r');
        builder.append('m');
        builder.append(' ');
        builder.append('v');
        builder.append('e');
        builder.append('c');
        builder.append('4');
        builder.append(' ');
        builder.append('m');
        builder.append('y');
        builder.append('C');
        builder.append('o');
        builder.append('l');
        builder.append('o');
        builder.append('u');
        builder.append('r');
        builder.append(';');
        // Declares the sampler sTexture, which the host binds to a texture unit through this name.
        builder.append('u');
        builder.append('n');
        builder.append('i');
        builder.append('f');
        builder.append('o');
        builder.append('r');
        builder.append('m');
        builder.append(' ');
        builder.append('s');
        builder.append('a');
        builder.append('m');
        builder.append('p');
        builder.append('l');
        builder.append('e');
        builder.append('r');
        builder.append('2');
        builder.append('D');
        builder.append(' ');
        builder.append('s');
        builder.append('T');
        builder.append('e');
        builder.append('x');
        builder.append('t');
        builder.append('u');
        builder.append('r');
        builder.append('e');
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
        // Reads the texel into textCol; only its w (alpha) channel is used afterwards, so the
        // texture's RGB never reaches the output.
        builder.append('v');
        builder.append('e');
        builder.append('c');
        builder.append('4');
        builder.append(' ');
        builder.append('t');
        builder.append('e');
        builder.append('x');
        builder.append('t');
        builder.append('C');
        builder.append('o');
        builder.append('l');
        builder.append('=');
        builder.append('t');
        builder.append('e');
        builder.append('x');
        builder.append('t');
        builder.append('u');
        builder.append('r');
        builder.append('e');
        builder.append('2');
        builder.append('D');
        builder.append('(');
        builder.append('s');
        builder.append('T');
        builder.append('e');
        builder.append('x');
        builder.append('t');
        builder.append('u');
        builder.append('r');
        builder.append('e');
        builder.append(',');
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
        builder.append(')');
        builder.append(';');
        // Writes the fragment colour. Example: myColour = (1, 0, 0, 0.5) and a texel alpha of 0.8
        // give gl_FragColor = (1, 0, 0, 0.4); a texel alpha of 0 gives a fully transparent
        // fragment whatever myColour is.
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
        builder.append('m');
        builder.append('y');
        builder.append('C');
        builder.append('o');
        builder.append('l');
        builder.append('o');
        builder.append('u');
        builder.append('r');
        builder.append('.');
        builder.append('x');
        builder.append('y');
        builder.append('z');
        builder.append(',');
        builder.append('t');
        builder.append('e');
        builder.append('x');
        builder.append('t');
        builder.append('C');
        builder.append('o');
        builder.append('l');
        builder.append('.');
        builder.append('w');
        builder.append('*');
        builder.append('m');
        builder.append('y');
        builder.append('C');
        builder.append('o');
        builder.append('l');
        builder.append('o');
        builder.append('u');
        builder.append('r');
        builder.append('.');
        builder.append('w');
        builder.append(')');
        builder.append(';');
        builder.append('}');
        // The string is rebuilt on every call rather than cached.
        return builder.toString();
    }
}
