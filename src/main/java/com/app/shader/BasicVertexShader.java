/*
 * Supplies a minimal GLSL ES vertex shader as a string: each vertex position is multiplied by one
 * model-view-projection matrix and its texture coordinate is passed on unchanged. The varying it
 * writes, vTextureCoord, is the name the blended, textured and tinted fragment shaders read, so it
 * links with any of them.
 */
package com.app.shader;

/**
 * Callers must set the uniform uMVPMatrix and feed the attributes aPosition (vec4) and
 * aTextureCoord (vec2) under exactly these names.
 */
public final class BasicVertexShader implements ShaderSource
{
    /**
     * Builds a new String on every call; the source has no newlines, so compiler messages all
     * refer to a single line.
     */
    @Override
    public final String getSource()
    {
        // Because aPosition is a vec4, a vertex sent with only x, y and z gets w of 1 from the GL
        // attribute defaults, so the matrix's translation still applies.
        return new StringBuilder()
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('m').append('a').append('t').append('4').append(' ')
        .append('u').append('M').append('V').append('P').append('M').append('a').append('t').append('r').append('i').append('x').append(';')
        .append('a').append('t').append('t').append('r').append('i').append('b').append('u').append('t').append('e').append(' ')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('a').append('P').append('o').append('s').append('i').append('t').append('i').append('o').append('n').append(';')
        .append('a').append('t').append('t').append('r').append('i').append('b').append('u').append('t').append('e').append(' ')
        .append('v').append('e').append('c').append('2').append(' ')
        .append('a').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(';')
        .append('v').append('a').append('r').append('y').append('i').append('n').append('g').append(' ')
        .append('v').append('e').append('c').append('2').append(' ')
        .append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(';')
        .append('v').append('o').append('i').append('d').append(' ')
        .append('m').append('a').append('i').append('n').append('(').append(')').append('{')
        .append('g').append('l').append('_').append('P').append('o').append('s').append('i').append('t').append('i').append('o').append('n')
        .append('=')
        .append('u').append('M').append('V').append('P').append('M').append('a').append('t').append('r').append('i').append('x').append('*').append('a').append('P').append('o').append('s').append('i').append('t').append('i').append('o').append('n')
        .append(';')
        .append('v').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d')
        .append('=')
        .append('a').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d')
        .append(';')
        .append('}')
        .toString();
    }
}
