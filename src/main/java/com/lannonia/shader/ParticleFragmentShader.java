/*
 * Fragment shader source for a disc that fades from its centre to its edge.
 */
package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * A round soft dot in myColour; pairs with BasicVertexShader.
 */
public final class ParticleFragmentShader implements ShaderSource {
    @Override
    public final String getSource() {
        // d is twice the distance from the centre, so alpha reaches 0 at radius 0.5; at (0.75,
        // 0.5) alpha halves.
        return "precision mediump float;varying vec2 vTextureCoord;uniform vec4 myColour;"
                + "void main(){float d=length(vTextureCoord-0.5)*2.0;"
                + "gl_FragColor=vec4(myColour.rgb,myColour.a*max(1.0-d,0.0));}";
    }
}
