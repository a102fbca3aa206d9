/*
 * Supplies a GLSL ES vertex shader that animates a looping particle cloud on the GPU. Each vertex
 * carries a per-particle phase in its z and a corner offset in its x and y. From the phase and a
 * time uniform the shader derives the particle's point in its cycle, spreads it sideways along a
 * curve and moves it along negative z. It then expands the corner into a quad facing the camera. A
 * fade value, the texture coordinate and a shape value go on to the fragment stage, and all tuning
 * comes from two packed uniform vectors.
 */
package com.app.shader;

/**
 * p_args_1 holds height (x), speed (y), spread (z) and curve exponent (w); p_args_2 holds quad
 * size (x) and a value copied unchanged into the particleShape varying (y). Indexing a GLSL mat4
 * yields a column, so view_inverse_matrix[0] and [1] are the camera's right and up axes in world
 * space, and offsetting along them keeps every quad facing the viewer. The varyings are vTexCoord,
 * vColor and particleShape, so a fragment shader linked with this one must declare its inputs
 * under those names, not vTextureCoord.
 */
public final class PerspectiveVertexShader implements ShaderSource
{
    /**
     * Returns a new single-line source string on each call, so a compiler log points every error
     * at the same line.
     */
    @Override
    public final String getSource()
    {
        // t is fract(phase + speed * fTime0_X) and cycles through [0, 1): with phase 0.3 and speed
        // 0.5, fTime0_X 1.0 gives t 0.8, and 1.6 gives fract(1.1) = 0.1, restarting the particle
        // at the base. s = pow(t, w); with w 2 and t 0.8, s is 0.64, so the sideways radius is
        // 0.64 times spread, pos.z is -0.8 times height and vColor is 0.2, fading toward 0 at the
        // top. Sine and cosine of the phase times 62 and 163 scatter the particles around the
        // axis. GLSL leaves pow undefined at t 0 when w is not above 0, so w must be positive.
        return new StringBuilder()
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('m').append('a').append('t').append('4').append(' ')
        .append('v').append('i').append('e').append('w').append('_').append('p').append('r').append('o').append('j').append('_')
        .append('m').append('a').append('t').append('r').append('i').append('x').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('m').append('a').append('t').append('4').append(' ')
        .append('v').append('i').append('e').append('w').append('_').append('i').append('n').append('v').append('e').append('r').append('s').append('e').append('_')
        .append('m').append('a').append('t').append('r').append('i').append('x').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('f').append('l').append('o').append('a').append('t').append(' ')
        .append('f').append('T').append('i').append('m').append('e').append('0').append('_').append('X').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('1').append(';')
        .append('u').append('n').append('i').append('f').append('o').append('r').append('m').append(' ')
        .append('v').append('e').append('c').append('2').append(' ')
        .append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('2').append(';')
        .append('a').append('t').append('t').append('r').append('i').append('b').append('u').append('t').append('e').append(' ')
        .append('v').append('e').append('c').append('4').append(' ')
        .append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append(';')
        .append('a').append('t').append('t').append('r').append('i').append('b').append('u').append('t').append('e').append(' ')
        .append('v').append('e').append('c').append('2').append(' ')
        .append('a').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(';')
        .append('v').append('a').append('r').append('y').append('i').append('n').append('g').append(' ')
        .append('v').append('e').append('c').append('2').append(' ')
        .append('v').append('T').append('e').append('x').append('C').append('o').append('o').append('r').append('d').append(';')
        .append('v').append('a').append('r').append('y').append('i').append('n').append('g').append(' ')
        .append('f').append('l').append('o').append('a').append('t').append(' ')
        .append('v').append('C').append('o').append('l').append('o').append('r').append(';')
        .append('v').append('a').append('r').append('y').append('i').append('n').append('g').append(' ')
        .append('f').append('l').append('o').append('a').append('t').append(' ')
        .append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('h').append('a').append('p').append('e').append(';')
        .append('v').append('o').append('i').append('d').append(' ')
        .append('m').append('a').append('i').append('n').append('(').append(')').append('{')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('z').append('=').append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.').append('z').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('y').append('s').append('t').append('e').append('m').append('H').append('e').append('i').append('g').append('h').append('t').append('=').append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('1').append('.').append('x').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('p').append('e').append('e').append('d').append('=').append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('1').append('.').append('y').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('p').append('r').append('e').append('a').append('d').append('=').append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('1').append('.').append('z').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('y').append('s').append('t').append('e').append('m').append('S').append('h').append('a').append('p').append('e').append('=').append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('1').append('.').append('w').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('i').append('z').append('e').append('=').append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('2').append('.').append('x').append(';')
        .append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('h').append('a').append('p').append('e').append('=').append('p').append('_').append('a').append('r').append('g').append('s').append('_').append('2').append('.').append('y').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('t').append('=').append('f').append('r').append('a').append('c').append('t').append('(').append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.').append('z').append('+').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('p').append('e').append('e').append('d').append('*').append('f').append('T').append('i').append('m').append('e').append('0').append('_').append('X').append(')').append(';')
        .append('f').append('l').append('o').append('a').append('t').append(' ').append('s').append('=').append('p').append('o').append('w').append('(').append('t').append(',').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('y').append('s').append('t').append('e').append('m').append('S').append('h').append('a').append('p').append('e').append(')').append(';')
        .append('v').append('e').append('c').append('3').append(' ').append('p').append('o').append('s').append(';')
        .append('p').append('o').append('s').append('.').append('x').append('=').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('p').append('r').append('e').append('a').append('d').append('*').append('s').append('*').append('s').append('i').append('n').append('(').append('6').append('2').append('.').append('0').append('*').append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.').append('z').append(')').append(';')
        .append('p').append('o').append('s').append('.').append('y').append('=').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('p').append('r').append('e').append('a').append('d').append('*').append('s').append('*').append('c').append('o').append('s').append('(').append('1').append('6').append('3').append('.').append('0').append('*').append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.').append('z').append(')').append(';')
        .append('p').append('o').append('s').append('.').append('z').append('=').append('-').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('y').append('s').append('t').append('e').append('m').append('H').append('e').append('i').append('g').append('h').append('t').append('*').append('t').append(';')
        .append('p').append('o').append('s').append('+').append('=').append('p').append('a').append('r').append('t').append('i').append('c').append('l').append('e').append('S').append('i').append('z').append('e').append('*').append('(').append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.').append('x')
        .append('*')
        .append('v').append('i').append('e').append('w').append('_').append('i').append('n').append('v').append('e').append('r').append('s').append('e').append('_').append('m').append('a').append('t').append('r').append('i').append('x').append('[').append('0').append(']')
        .append('+')
        .append('r').append('m').append('_').append('V').append('e').append('r').append('t').append('e').append('x').append('.').append('y')
        .append('*')
        .append('v').append('i').append('e').append('w').append('_').append('i').append('n').append('v').append('e').append('r').append('s').append('e').append('_').append('m').append('a').append('t').append('r').append('i').append('x').append('[').append('1').append(']')
        .append(')').append('.').append('x').append('y').append('z').append(';')
        .append('g').append('l').append('_').append('P').append('o').append('s').append('i').append('t').append('i').append('o').append('n')
        .append('=')
        .append('v').append('i').append('e').append('w').append('_').append('p').append('r').append('o').append('j').append('_').append('m').append('a').append('t').append('r').append('i').append('x')
        .append('*')
        .append('v').append('e').append('c').append('4').append('(').append('p').append('o').append('s').append(',').append('1').append('.').append('0').append(')').append(';')
        .append('v').append('T').append('e').append('x').append('C').append('o').append('o').append('r').append('d')
        .append('=')
        .append('a').append('T').append('e').append('x').append('t').append('u').append('r').append('e').append('C').append('o').append('o').append('r').append('d').append(';')
        .append('v').append('C').append('o').append('l').append('o').append('r').append(' ')
        .append('=')
        .append('1').append('.').append('0').append('-').append('t').append(';')
        .append('}')
        .toString();
    }
}
