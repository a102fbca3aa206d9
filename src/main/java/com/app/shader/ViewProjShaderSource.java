/*
 * Supplies GLSL ES vertex shader text that places each quad vertex in the plane spanned by the
 * camera's right and up axes, so the quad faces the camera, and then projects it. It writes
 * vTexCoord from aTextureCoord, the varying read by FadeShaderSource and TextureShaderSource. It
 * needs the uniforms view_proj_matrix and view_inverse_matrix. getSource rebuilds the text in a
 * fresh builder on every call and holds no state.
 */
package com.app.shader;

// Vertex shader: camera-facing quad built from the inverse view matrix's first two rows.
public final class ViewProjShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        // A local builder, so each call assembles its own copy of the text.
        StringBuilder sb1 = new StringBuilder();
        // Indexing a mat4 in GLSL yields a column, so view_inverse_matrix[0] and [1] are its first
        // two columns. For a rigid view matrix these hold the camera's right and up axes in world
        // space. Only rm_Vertex.x and .y are used, and the translation column is not, so the quad
        // is centred on the world origin. For rm_Vertex (1,-1) and an identity inverse view, pos
        // is (1,-1,0). The w of 1.0 makes pos a point before projection.
        sb1.append('u').append('n').append('i').append('f').append('o').append('r').append('m')
                 .append(' ').append('m').append('a').append('t').append('4').append(' ').append('v').append('i')
                 .append('e').append('w').append('_').append('p').append('r').append('o').append('j').append('_')
                 .append('m').append('a').append('t').append('r').append('i').append('x').append(';').append('u')
                 .append('n').append('i').append('f').append('o').append('r').append('m').append(' ').append('m')
                 .append('a').append('t').append('4').append(' ').append('v').append('i').append('e').append('w')
                 .append('_').append('i').append('n').append('v').append('e').append('r').append('s').append('e')
                 .append('_').append('m').append('a').append('t').append('r').append('i').append('x').append(';')
                 .append('a').append('t').append('t').append('r').append('i').append('b').append('u').append('t')
                 .append('e').append(' ').append('v').append('e').append('c').append('4').append(' ').append('r')
                 .append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x')
                 .append(';').append('a').append('t').append('t').append('r').append('i').append('b').append('u')
                 .append('t').append('e').append(' ').append('v').append('e').append('c').append('2').append(' ')
                 .append('a').append('T').append('e').append('x').append('t').append('u').append('r').append('e')
                 .append('C').append('o').append('o').append('r').append('d').append(';').append('v').append('a')
                 .append('r').append('y').append('i').append('n').append('g').append(' ').append('v').append('e')
                 .append('c').append('2').append(' ').append('v').append('T').append('e').append('x').append('C')
                 .append('o').append('o').append('r').append('d').append(';').append('v').append('o').append('i')
                 .append('d').append(' ').append('m').append('a').append('i').append('n').append('(').append(')')
                 .append('{').append('v').append('e').append('c').append('3').append(' ').append('p').append('o')
                 .append('s').append('=').append('(').append('r').append('m').append('_').append('V').append('e')
                 .append('r').append('t').append('e').append('x').append('.').append('x').append('*').append('v')
                 .append('i').append('e').append('w').append('_').append('i').append('n').append('v').append('e')
                 .append('r').append('s').append('e').append('_').append('m').append('a').append('t').append('r')
                 .append('i').append('x').append('[').append('0').append(']').append('+').append('r').append('m')
                 .append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.')
                 .append('y').append('*').append('v').append('i').append('e').append('w').append('_').append('i')
                 .append('n').append('v').append('e').append('r').append('s').append('e').append('_').append('m')
                 .append('a').append('t').append('r').append('i').append('x').append('[').append('1').append(']')
                 .append(')').append('.').append('x').append('y').append('z').append(';').append('g').append('l')
                 .append('_').append('P').append('o').append('s').append('i').append('t').append('i').append('o')
                 .append('n').append('=').append('v').append('i').append('e').append('w').append('_').append('p')
                 .append('r').append('o').append('j').append('_').append('m').append('a').append('t').append('r')
                 .append('i').append('x').append('*').append('v').append('e').append('c').append('4').append('(')
                 .append('p').append('o').append('s').append(',').append('1').append('.').append('0').append(')')
                 .append(';').append('v').append('T').append('e').append('x').append('C').append('o').append('o')
                 .append('r').append('d').append('=').append('a').append('T').append('e').append('x').append('t')
                 .append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d')
                 .append(';').append('}');
        // Returns the completed program text, identical on every call.
        return sb1.toString();
    }
}
