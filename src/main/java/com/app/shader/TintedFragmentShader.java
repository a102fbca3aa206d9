/*
 * Supplies a GLSL ES fragment shader that keeps a texture's colour channels as sampled but takes
 * the output alpha solely from a uniform, so opacity is set per draw rather than per texel. It
 * reads vTextureCoord like the other fragment sources here, so it links with the basic vertex
 * shader.
 */
package com.app.shader;

/**
 * Callers bind sTexture and set myColour; its w component becomes the alpha of every fragment the
 * shader outputs.
 */
public final class TintedFragmentShader implements ShaderSource
{
    /**
     * Returns a new single-line source string on each call.
     */
    @Override
    public final String getSource()
    {
        // The texture's own alpha is dropped: a texel (0.2, 0.4, 0.6, 0.0) with myColour.w at 0.75
        // outputs (0.2, 0.4, 0.6, 0.75), so fully transparent texels become visible, and with w at
        // 1.0 every texel draws opaque. Transparency therefore comes from the uniform alone and is
        // the same across the whole draw.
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
        .append('g').append('l').append('_').append('F').append('r').append('a').append('g').append('C').append('o').append('l').append('o').append('r')
        .append('=')
        .append('v').append('e').append('c').append('4').append('(').append('t').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('l').append('.').append('x').append('y').append('z').append(',').append('m').append('y').append('C').append('o').append('l').append('o').append('u').append('r').append('.').append('w').append(')')
        .append(';')
        .append('}')
        .toString();
    }
}
