/*
 * Supplies GLSL ES fragment shader text that sums the tenth powers of the texture coordinate's
 * distances to all four edges. It writes that sum to the red channel, with green and blue at 0 and
 * alpha fixed at 1. It reads the varying vTextureCoord, the name MatrixShaderSource writes.
 * getSource rebuilds the text in a fresh builder on each call and keeps no state.
 */
package com.app.shader;

// Fragment shader: red intensity rising sharply towards the texture edges.
public final class PowShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        // A local builder, so each call produces its own copy of the same text.
        StringBuilder sb1 = new StringBuilder();
        // Each term is a coordinate or its complement raised to 10, which stays near zero until
        // the value nears 1. At the centre (0.5,0.5) each term is 1/1024 and the sum is about
        // 0.004. At (0.9,0.5) the 0.9 term alone is about 0.35. On the edge (0,0.5) the 1.0-x term
        // gives 1, for a sum just above 1. At the corner (0,0) two terms reach 1 and the sum is 2.
        // Coordinates must lie in 0..1, since GLSL leaves pow undefined for a negative base.
        sb1.append('p').append('r').append('e').append('c').append('i').append('s').append('i')
                 .append('o').append('n').append(' ').append('m').append('e').append('d').append('i').append('u')
                 .append('m').append('p').append(' ').append('f').append('l').append('o').append('a').append('t')
                 .append(';').append('v').append('a').append('r').append('y').append('i').append('n').append('g')
                 .append(' ').append('v').append('e').append('c').append('2').append(' ').append('v').append('T')
                 .append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o')
                 .append('o').append('r').append('d').append(';').append('u').append('n').append('i').append('f')
                 .append('o').append('r').append('m').append(' ').append('v').append('e').append('c').append('4')
                 .append(' ').append('m').append('y').append('C').append('o').append('l').append('o').append('u')
                 .append('r').append(';').append('v').append('o').append('i').append('d').append(' ').append('m')
                 .append('a').append('i').append('n').append('(').append(')').append('{').append('f').append('l')
                 .append('o').append('a').append('t').append(' ').append('r').append('e').append('s').append('=')
                 .append('p').append('o').append('w').append('(').append('v').append('T').append('e').append('x')
                 .append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r')
                 .append('d').append('.').append('x').append(',').append('1').append('0').append('.').append('0')
                 .append(')').append('+').append('p').append('o').append('w').append('(').append('v').append('T')
                 .append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o')
                 .append('o').append('r').append('d').append('.').append('y').append(',').append('1').append('0')
                 .append('.').append('0').append(')').append('+').append('p').append('o').append('w').append('(')
                 .append('1').append('.').append('0').append('-').append('v').append('T').append('e').append('x')
                 .append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r')
                 .append('d').append('.').append('x').append(',').append('1').append('0').append('.').append('0')
                 .append(')').append('+').append('p').append('o').append('w').append('(').append('1').append('.')
                 .append('0').append('-').append('v').append('T').append('e').append('x').append('t').append('u')
                 .append('r').append('e').append('C').append('o').append('o').append('r').append('d').append('.')
                 .append('y').append(',').append('1').append('0').append('.').append('0').append(')').append(';')
                 .append('g').append('l').append('_').append('F').append('r').append('a').append('g').append('C')
                 .append('o').append('l').append('o').append('r').append('=').append('v').append('e').append('c')
                 .append('4').append('(').append('r').append('e').append('s').append(',').append('0').append('.')
                 .append('0').append(',').append('0').append('.').append('0').append(',').append('1').append('.')
                 .append('0').append(')').append(';').append('}');
        // Returns the program as a single line of GLSL, with statements separated only by
        // semicolons.
        return sb1.toString();
    }
}
