package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * Particles of PerspectiveVertexShader: texture times myColour, faded by vColor, round when
 * particleShape is 0.5 or more.
 */
public final class TintPassFragmentShader implements ShaderSource {
    @Override
    public final String getSource() {
        return "precision mediump float;varying vec2 vTexCoord;varying float vColor;"
                + "varying float particleShape;uniform sampler2D sTexture;"
                + "uniform vec4 myColour;void main(){"
                + "vec4 c=texture2D(sTexture,vTexCoord)*myColour;"
                + "if(particleShape>=0.5&&length(vTexCoord-0.5)>0.5)discard;"
                + "gl_FragColor=vec4(c.rgb,c.a*vColor);}";
    }
}
