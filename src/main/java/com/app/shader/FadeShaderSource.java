/*
 * Supplies, through its one getSource method, the text of a GLSL ES fragment shader that scales a
 * uniform colour by one minus the squared length of the interpolated texture coordinate. The
 * shader reads the varying vTexCoord, which is the name ViewProjShaderSource writes, so the two
 * pair by name. MatrixShaderSource writes vTextureCoord instead. No state is kept between calls.
 */
package com.app.shader;

// Fragment shader: myColour fading out with the squared length of the texture coordinate.
public final class FadeShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        // A new builder is made on each call, so every call assembles the same text from scratch
        // and calls share nothing.
        StringBuilder sb1 = new StringBuilder();
        // fade is dot(v,v), the squared length, and (1.0-fade) multiplies all four channels, alpha
        // included. For vTexCoord (0.5,0.5), fade is 0.5 and the colour is halved. At (0.6,0.8),
        // fade is 1.0 and the output is zero. Beyond length 1 the factor turns negative.
        sb1.append('p').append('r').append('e').append('c').append('i').append('s').append('i')
                 .append('o').append('n').append(' ').append('m').append('e').append('d').append('i').append('u')
                 .append('m').append('p').append(' ').append('f').append('l').append('o').append('a').append('t')
                 .append(';').append('u').append('n').append('i').append('f').append('o').append('r').append('m')
                 .append(' ').append('v').append('e').append('c').append('4').append(' ').append('m').append('y')
                 .append('C').append('o').append('l').append('o').append('u').append('r').append(';').append('v')
                 .append('a').append('r').append('y').append('i').append('n').append('g').append(' ').append('v')
                 .append('e').append('c').append('2').append(' ').append('v').append('T').append('e').append('x')
                 .append('C').append('o').append('o').append('r').append('d').append(';').append('v').append('o')
                 .append('i').append('d').append(' ').append('m').append('a').append('i').append('n').append('(')
                 .append(')').append('{').append('f').append('l').append('o').append('a').append('t').append(' ')
                 .append('f').append('a').append('d').append('e').append('=').append('d').append('o').append('t')
                 .append('(').append('v').append('T').append('e').append('x').append('C').append('o').append('o')
                 .append('r').append('d').append(',').append('v').append('T').append('e').append('x').append('C')
                 .append('o').append('o').append('r').append('d').append(')').append(';').append('g').append('l')
                 .append('_').append('F').append('r').append('a').append('g').append('C').append('o').append('l')
                 .append('o').append('r').append('=').append('(').append('1').append('.').append('0').append('-')
                 .append('f').append('a').append('d').append('e').append(')').append('*').append('m').append('y')
                 .append('C').append('o').append('l').append('o').append('u').append('r').append(';').append('}');
        // Returns the finished program text, with statements joined by semicolons and no line
        // breaks, which GLSL accepts.
        return sb1.toString();
    }
}
