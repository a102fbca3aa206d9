/*
 * Supplies GLSL ES fragment shader text that outputs the texel of sampler sTexture at the
 * interpolated coordinate, alpha included, with no lighting or tint. The varying is named
 * vTexCoord, matching the output of ViewProjShaderSource. It therefore pairs by name with that
 * vertex shader rather than with MatrixShaderSource, which writes vTextureCoord.
 */
package com.app.shader;

// Fragment shader: plain texture lookup.
public final class TextureShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        // A new local builder per call, so calls share no buffer.
        StringBuilder sb1 = new StringBuilder();
        // The mediump float line is required because GLSL ES fragment shaders have no default
        // float precision. Without it, compilation fails.
        sb1.append('p').append('r').append('e').append('c').append('i').append('s').append('i')
                 .append('o').append('n').append(' ').append('m').append('e').append('d').append('i').append('u')
                 .append('m').append('p').append(' ').append('f').append('l').append('o').append('a').append('t')
                 .append(';').append('u').append('n').append('i').append('f').append('o').append('r').append('m')
                 .append(' ').append('s').append('a').append('m').append('p').append('l').append('e').append('r')
                 .append('2').append('D').append(' ').append('s').append('T').append('e').append('x').append('t')
                 .append('u').append('r').append('e').append(';').append('v').append('a').append('r').append('y')
                 .append('i').append('n').append('g').append(' ').append('v').append('e').append('c').append('2')
                 .append(' ').append('v').append('T').append('e').append('x').append('C').append('o').append('o')
                 .append('r').append('d').append(';').append('v').append('o').append('i').append('d').append(' ')
                 .append('m').append('a').append('i').append('n').append('(').append(')').append('{').append('g')
                 .append('l').append('_').append('F').append('r').append('a').append('g').append('C').append('o')
                 .append('l').append('o').append('r').append('=').append('t').append('e').append('x').append('t')
                 .append('u').append('r').append('e').append('2').append('D').append('(').append('s').append('T')
                 .append('e').append('x').append('t').append('u').append('r').append('e').append(',').append('v')
                 .append('T').append('e').append('x').append('C').append('o').append('o').append('r').append('d')
                 .append(')').append(';').append('}');
        return sb1.toString();
    }
}
