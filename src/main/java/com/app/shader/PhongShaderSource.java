/*
 * Supplies GLSL ES fragment shader text that lights a texture sample with a fixed ambient term
 * plus half of a clamped Lambert term. It then takes the output alpha from the uniform myColour
 * rather than from the texture. It reads vTextureCoord and vNormalCoord, the varyings
 * MatrixShaderSource writes, and needs the uniforms sTexture, myColour and uSunDirection. The text
 * is built by two append chains on one builder and returned, and nothing persists between calls.
 * It matches ShadedShaderSource except in its final statements, which decide the alpha.
 */
package com.app.shader;

// Fragment shader: textured diffuse lighting from uSunDirection, alpha taken from myColour.
public final class PhongShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        // One builder holds both append chains below, so their text joins with nothing inserted
        // between them.
        StringBuilder sb1 = new StringBuilder();
        // The precision line is required, because GLSL ES fragment shaders have no default float
        // precision. Both vectors are normalised so their dot product is a cosine. Interpolation
        // across a triangle shortens vNormalCoord, and uSunDirection may have any length, though
        // its xyz must not be zero, since normalize divides by the length. The clamp to 0..1 gives
        // a surface facing away from the sun the same light as one edge-on to it. This chain ends
        // in the middle of the identifier diffuse.
        sb1.append('p').append('r').append('e').append('c').append('i')
                 .append('s').append('i').append('o').append('n').append(' ').append('m').append('e').append('d')
                 .append('i').append('u').append('m').append('p').append(' ').append('f').append('l').append('o')
                 .append('a').append('t').append(';').append('v').append('a').append('r').append('y').append('i')
                 .append('n').append('g').append(' ').append('v').append('e').append('c').append('2').append(' ')
                 .append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e')
                 .append('C').append('o').append('o').append('r').append('d').append(';').append('v').append('a')
                 .append('r').append('y').append('i').append('n').append('g').append(' ').append('v').append('e')
                 .append('c').append('4').append(' ').append('v').append('N').append('o').append('r').append('m')
                 .append('a').append('l').append('C').append('o').append('o').append('r').append('d').append(';')
                 .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
                 .append('v').append('e').append('c').append('4').append(' ').append('m').append('y').append('C')
                 .append('o').append('l').append('o').append('u').append('r').append(';').append('u').append('n')
                 .append('i').append('f').append('o').append('r').append('m').append(' ').append('s').append('a')
                 .append('m').append('p').append('l').append('e').append('r').append('2').append('D').append(' ')
                 .append('s').append('T').append('e').append('x').append('t').append('u').append('r').append('e')
                 .append(';').append('u').append('n').append('i').append('f').append('o').append('r').append('m')
                 .append(' ').append('v').append('e').append('c').append('4').append(' ').append('u').append('S')
                 .append('u').append('n').append('D').append('i').append('r').append('e').append('c').append('t')
                 .append('i').append('o').append('n').append(';').append('v').append('o').append('i').append('d')
                 .append(' ').append('m').append('a').append('i').append('n').append('(').append(')').append('{')
                 .append('f').append('l').append('o').append('a').append('t').append(' ').append('a').append('m')
                 .append('b').append('i').append('e').append('n').append('t').append('=').append('0').append('.')
                 .append('5').append(';').append('v').append('e').append('c').append('4').append(' ').append('t')
                 .append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o')
                 .append('l').append('=').append('t').append('e').append('x').append('t').append('u').append('r')
                 .append('e').append('2').append('D').append('(').append('s').append('T').append('e').append('x')
                 .append('t').append('u').append('r').append('e').append(',').append('v').append('T').append('e')
                 .append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o')
                 .append('r').append('d').append(')').append(';').append('v').append('e').append('c').append('3')
                 .append(' ').append('n').append('o').append('r').append('m').append('a').append('l').append('C')
                 .append('o').append('o').append('r').append('d').append('=').append('n').append('o').append('r')
                 .append('m').append('a').append('l').append('i').append('z').append('e').append('(').append('v')
                 .append('N').append('o').append('r').append('m').append('a').append('l').append('C').append('o')
                 .append('o').append('r').append('d').append('.').append('x').append('y').append('z').append(')')
                 .append(';').append('v').append('e').append('c').append('3').append(' ').append('s').append('u')
                 .append('n').append('C').append('o').append('o').append('r').append('d').append('=').append('n')
                 .append('o').append('r').append('m').append('a').append('l').append('i').append('z').append('e')
                 .append('(').append('u').append('S').append('u').append('n').append('D').append('i').append('r')
                 .append('e').append('c').append('t').append('i').append('o').append('n').append('.').append('x')
                 .append('y').append('z').append(')').append(';').append('f').append('l').append('o').append('a')
                 .append('t').append(' ').append('N').append('d').append('o').append('t').append('L').append('=')
                 .append('c').append('l').append('a').append('m').append('p').append('(').append('d').append('o')
                 .append('t').append('(').append('n').append('o').append('r').append('m').append('a').append('l')
                 .append('C').append('o').append('o').append('r').append('d').append(',').append('s').append('u')
                 .append('n').append('C').append('o').append('o').append('r').append('d').append(')').append(',')
                 .append('0').append('.').append('0').append(',').append('1').append('.').append('0').append(')')
                 .append(';').append('f').append('l').append('o').append('a').append('t').append(' ').append('d')
                 .append('i').append('f').append('f');
        // This chain resumes that identifier, so the two parts must stay adjacent.
        // diffuse=NdotL*0.5+0.5 ranges from 0.5 to 1.0. With normal (0,1,0) and sun direction
        // (0,2,0), NdotL is 1 and the texel keeps full brightness. Edge-on or facing away, NdotL
        // is 0 and the texel is halved. The lit colour keeps only xyz and alpha comes from
        // myColour.w, so texture alpha and the rgb of myColour do not reach the output.
        sb1.append('u').append('s').append('e').append('=').append('N').append('d').append('o').append('t')
                 .append('L').append('*').append('0').append('.').append('5').append('+').append('a').append('m')
                 .append('b').append('i').append('e').append('n').append('t').append(';').append('v').append('e')
                 .append('c').append('4').append(' ').append('b').append('a').append('s').append('i').append('c')
                 .append('=').append('d').append('i').append('f').append('f').append('u').append('s').append('e')
                 .append('*').append('t').append('e').append('x').append('t').append('u').append('r').append('e')
                 .append('C').append('o').append('l').append(';').append('g').append('l').append('_').append('F')
                 .append('r').append('a').append('g').append('C').append('o').append('l').append('o').append('r')
                 .append('=').append('v').append('e').append('c').append('4').append('(').append('b').append('a')
                 .append('s').append('i').append('c').append('.').append('x').append('y').append('z').append(',')
                 .append('m').append('y').append('C').append('o').append('l').append('o').append('u').append('r')
                 .append('.').append('w').append(')').append(';').append('}');
        // Returns the joined text of both chains, built anew on every call.
        return sb1.toString();
    }
}
