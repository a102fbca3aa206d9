/*
 * Supplies GLSL ES vertex shader text that projects positions and passes on texture coordinates
 * and world-space normals. It writes the varyings vTextureCoord and vNormalCoord, which
 * PhongShaderSource and ShadedShaderSource declare under the same names. PowShaderSource reads
 * vTextureCoord as well. Each call of getSource assembles the text character by character in a new
 * builder and returns it, with no state between calls. GL resolves uniforms and attributes by the
 * names spelled here: uMVPMatrix, world_matrix, aPosition, aTextureCoord and aNormalCoord.
 * Renaming one changes what any code looking them up must ask for.
 */
package com.app.shader;

// Vertex shader: MVP-transformed position, texture coordinates and world-space normal.
public final class MatrixShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        // A local builder, so concurrent or repeated calls never see each other's text.
        StringBuilder sb1 = new StringBuilder();
        // No precision line is needed, because GLSL ES vertex shaders default float to highp. The
        // position is multiplied by uMVPMatrix alone, so model, view and projection must already
        // be combined into that one matrix. The normal is extended with w 0.0 before world_matrix
        // is applied, so the translation column drops out. A world matrix moving by (5,0,0) leaves
        // normal (0,1,0) as (0,1,0,0), while a point with w 1.0 would move. The texture coordinate
        // passes through unchanged.
        sb1.append('u').append('n').append('i').append('f').append('o').append('r').append('m')
                 .append(' ').append('m').append('a').append('t').append('4').append(' ').append('u').append('M')
                 .append('V').append('P').append('M').append('a').append('t').append('r').append('i').append('x')
                 .append(';').append('u').append('n').append('i').append('f').append('o').append('r').append('m')
                 .append(' ').append('m').append('a').append('t').append('4').append(' ').append('w').append('o')
                 .append('r').append('l').append('d').append('_').append('m').append('a').append('t').append('r')
                 .append('i').append('x').append(';').append('a').append('t').append('t').append('r').append('i')
                 .append('b').append('u').append('t').append('e').append(' ').append('v').append('e').append('c')
                 .append('4').append(' ').append('a').append('P').append('o').append('s').append('i').append('t')
                 .append('i').append('o').append('n').append(';').append('a').append('t').append('t').append('r')
                 .append('i').append('b').append('u').append('t').append('e').append(' ').append('v').append('e')
                 .append('c').append('2').append(' ').append('a').append('T').append('e').append('x').append('t')
                 .append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d')
                 .append(';').append('a').append('t').append('t').append('r').append('i').append('b').append('u')
                 .append('t').append('e').append(' ').append('v').append('e').append('c').append('3').append(' ')
                 .append('a').append('N').append('o').append('r').append('m').append('a').append('l').append('C')
                 .append('o').append('o').append('r').append('d').append(';').append('v').append('a').append('r')
                 .append('y').append('i').append('n').append('g').append(' ').append('v').append('e').append('c')
                 .append('2').append(' ').append('v').append('T').append('e').append('x').append('t').append('u')
                 .append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(';')
                 .append('v').append('a').append('r').append('y').append('i').append('n').append('g').append(' ')
                 .append('v').append('e').append('c').append('4').append(' ').append('v').append('N').append('o')
                 .append('r').append('m').append('a').append('l').append('C').append('o').append('o').append('r')
                 .append('d').append(';').append('v').append('o').append('i').append('d').append(' ').append('m')
                 .append('a').append('i').append('n').append('(').append(')').append('{').append('g').append('l')
                 .append('_').append('P').append('o').append('s').append('i').append('t').append('i').append('o')
                 .append('n').append('=').append('u').append('M').append('V').append('P').append('M').append('a')
                 .append('t').append('r').append('i').append('x').append('*').append('a').append('P').append('o')
                 .append('s').append('i').append('t').append('i').append('o').append('n').append(';').append('v')
                 .append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C')
                 .append('o').append('o').append('r').append('d').append('=').append('a').append('T').append('e')
                 .append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o')
                 .append('r').append('d').append(';').append('v').append('N').append('o').append('r').append('m')
                 .append('a').append('l').append('C').append('o').append('o').append('r').append('d').append('=')
                 .append('w').append('o').append('r').append('l').append('d').append('_').append('m').append('a')
                 .append('t').append('r').append('i').append('x').append('*').append('v').append('e').append('c')
                 .append('4').append('(').append('a').append('N').append('o').append('r').append('m').append('a')
                 .append('l').append('C').append('o').append('o').append('r').append('d').append(',').append('0')
                 .append('.').append('0').append(')').append(';').append('}');
        // Returns the whole program as one line of text, rebuilt identically on every call.
        return sb1.toString();
    }
}
