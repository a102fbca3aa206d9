/*
 * Supplies a GLSL ES fragment shader that samples one texture at the interpolated vTextureCoord
 * and multiplies the texel by a constant colour, so one uniform both tints and fades the texture.
 * It pairs with the basic vertex shader, which writes that varying.
 */
package com.app.shader;

/**
 * Callers set myColour as RGBA in the range 0 to 1 and bind sTexture to a texture unit; a myColour
 * of all ones leaves the texture as sampled.
 */
public final class TexturedFragmentShader implements ShaderSource
{
    /**
     * Returns a new single-line source string on each call.
     */
    @Override
    public final String getSource()
    {
        // The product is per component, alpha included: texel (1.0, 0.5, 0.2, 1.0) times myColour
        // (0.5, 0.5, 0.5, 0.5) gives (0.5, 0.25, 0.1, 0.5), half as bright and, with blending
        // enabled, half as opaque.
        return new StringBuilder()
        .append('p').append('r').append('e').append('c').append('i').append('s').append('i').append('o').append('n').append(' ')
        .append('m').append('e').append('d').append('i').append('u').append('m').append('p').append(' ')
        .append('f').append('l').append('o').append('a').append('t').append(';')
        .append('v').append('a').append('r').append('y').append('i').append('n').append('g').append(' ')
        .append('v').append('e').append('c').append('2').append(' ')
        .append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('m').append('y').append('C').append('o').append('l').append('o').append('u').append('r').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('s').append('a').append('m').append('p').append('l').append('e').append('r').append('2').append('D').append(' ')
        .append('s').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append(';')
        .append('v').append('o').append('i').append('d').append(' ')
        .append('m').append('a').append('i').append('n').append('(').append(')').append('{')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('t').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('l').append('=')
        .append('t').append('e').append('x').append('t').append('u').append('r').append('e').append('2').append('D').append('(').append('s').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append(',').append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(')')
        .append(';')
        .append('g').append('l').append('_').append('F').append('r').append('a').append('g').append('C').append('o').append('l').append('o').append('r').append('=')
        .append('t').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('l').append('*').append('m').append('y').append('C').append('o').append('l').append('o').append('u').append('r').append(';')
        .append('}')
        .toString();
    }
}
