/*
 * Supplies a GLSL ES fragment shader that multiplies two texture samples taken at the same
 * interpolated coordinate, with the second sample shifted by a time uniform so its pattern drifts
 * over the first. It reads vTextureCoord, the varying the basic vertex shader writes.
 */
package com.app.shader;

/**
 * Callers bind sTexture and sTexture1 to texture units and update fTime0_X; the shift grows
 * linearly with fTime0_X, and because the default precision is mediump, with about ten mantissa
 * bits, the scroll steps get coarse once fTime0_X / 50 becomes large.
 */
public final class BlendedFragmentShader implements ShaderSource
{
    /**
     * Returns a freshly built single-line source string on each call.
     */
    @Override
    public final String getSource()
    {
        // Division binds first, so fTime0_X / 50 is added to both components of vTextureCoord: at
        // fTime0_X 25 a fragment at (0.2, 0.3) samples sTexture1 at (0.7, 0.8), and at 50 the
        // offset is one whole texture. Coordinates past 1 wrap only if sTexture1 uses a repeating
        // wrap mode; under clamping the edge texels stretch. The output is a component-wise
        // product, so a white texel in one texture shows the other unchanged, a black one gives
        // black, and the two alphas multiply too.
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
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('s').append('a').append('m').append('p').append('l').append('e').append('r').append('2').append('D').append(' ')
        .append('s').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('1').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('f').append('l').append('o').append('a').append('t').append(' ')
        .append('f').append('T').append('i').append('m').append('e').append('0').append('_').append('X').append(';')
        .append('v').append('o').append('i').append('d').append(' ')
        .append('m').append('a').append('i').append('n').append('(').append(')').append('{')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('c').append('o').append('l').append('o').append('u').append('r').append('=')
        .append('t').append('e').append('x').append('t').append('u').append('r').append('e').append('2').append('D').append('(').append('s').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append(',').append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(')')
        .append(';')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('c').append('o').append('l').append('o').append('u').append('r').append('2').append('=')
        .append('t').append('e').append('x').append('t').append('u').append('r').append('e').append('2').append('D').append('(').append('s').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('1').append(',').append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append('+').append('f').append('T').append('i').append('m').append('e').append('0').append('_').append('X').append(' ')
        .append('/').append(' ').append('5').append('0').append('.').append('0').append(')')
        .append(';')
        .append('g').append('l').append('_').append('F').append('r').append('a').append('g').append('C').append('o').append('l').append('o').append('r')
        .append('=')
        .append('c').append('o').append('l').append('o').append('u').append('r').append('*').append('c').append('o').append('l').append('o').append('u').append('r').append('2').append(';')
        .append('}')
        .toString();
    }
}
