package com.lannonia.shader;

import com.app.shader.ShaderSource;

/**
 * Lit stage after MatrixShaderSource: the part's colour (myColour2) when it has one, else the
 * texture, with diffuse light from uSunDirection and alpha scaled by myColour.
 */
public final class PostFragmentShader implements ShaderSource {
    @Override
    public final String getSource() {
        return "precision mediump float;varying vec2 vTextureCoord;"
                + "varying vec4 vNormalCoord;uniform sampler2D sTexture;uniform vec4 myColour;"
                + "uniform vec4 myColour2;uniform vec4 uSunDirection;void main(){"
                + "vec4 c=myColour2.a>0.0?myColour2:texture2D(sTexture,vTextureCoord);"
                + "vec3 n=vNormalCoord.xyz;"
                + "float d=max(dot(n,normalize(uSunDirection.xyz)),0.0)*inversesqrt(max(dot(n,n),1e-6));"
                + "gl_FragColor=vec4(c.rgb*(0.5+0.5*d),c.a*myColour.a);}";
    }
}
