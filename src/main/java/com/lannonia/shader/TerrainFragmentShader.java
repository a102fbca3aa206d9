/*
 * Fragment shader source that multiplies two textures sampled at the same coordinates and shades
 * the result by the light angle.
 */
package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * Two texture layers multiplied, with diffuse light from uSunDirection; pairs with
 * MatrixShaderSource.
 */
public final class TerrainFragmentShader implements ShaderSource {
    @Override
    public final String getSource() {
        // ShaderPainter binds sTexture to unit 0 and sTexture1 to unit 1; lit faces reach full
        // brightness, faces turned away keep half, and alpha is the product of both alphas.
        return "precision mediump float;varying vec2 vTextureCoord;"
                + "varying vec4 vNormalCoord;uniform sampler2D sTexture;"
                + "uniform sampler2D sTexture1;uniform vec4 uSunDirection;void main(){"
                + "vec4 c=texture2D(sTexture,vTextureCoord)*texture2D(sTexture1,vTextureCoord);"
                + "float d=max(dot(normalize(vNormalCoord.xyz),normalize(uSunDirection.xyz)),0.0);"
                + "gl_FragColor=vec4(c.rgb*(0.5+0.5*d),c.a);}";
    }
}
