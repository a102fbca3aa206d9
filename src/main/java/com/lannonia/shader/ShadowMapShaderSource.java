package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * Black, with the texture's alpha scaled by myColour's; pairs with BasicVertexShader.
 */
public final class ShadowMapShaderSource implements ShaderSource {
    @Override
    public final String getSource() {
        return "precision mediump float;varying vec2 vTextureCoord;"
                + "uniform sampler2D sTexture;uniform vec4 myColour;void main(){"
                + "gl_FragColor=vec4(0.0,0.0,0.0,texture2D(sTexture,vTextureCoord).a*myColour.a);"
                + "}";
    }
}
