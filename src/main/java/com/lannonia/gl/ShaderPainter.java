/*
 * Wraps one GL program and feeds it per-draw data; the constructor looks up every attribute and
 * uniform it may set, several under two alternative names. enableAttributes and setVertices
 * describe an interleaved 8-float vertex. The matrix setters upload model-view-projection,
 * model-view, view-inverse and world matrices. applyState turns a RenderState, filled in from
 * defaultState, into colour, light, camera, time, sampler, blend and depth state, and reset
 * disables the attributes again. Any input the program lacks is skipped, so one class serves
 * differing shaders.
 */
package com.lannonia.gl;

import android.opengl.GLES20;

import com.a.f.texture.GlStateCache;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public final class ShaderPainter extends ShaderProgram implements Painter {

    /**
     * Static, so shared by every ShaderPainter: the last client-side buffer whose pointers were
     * set, letting setVertices skip repeat calls; reset clears it.
     */
    private static FloatBuffer lastVertexBuffer;

    /**
     * Locations are -1 for names the program lacks; every use checks for -1 before calling GL.
     */
    private final int
            texCoordAttr,
            normalAttr,
            positionAttr,
            mvpUniform,
            modelViewUniform,
            viewInverseUniform,
            viewInverseTransposeUniform,
            worldUniform,
            cameraUniform,
            sunDirUniform,
            colourUniform,
            colour2Uniform,
            args1Uniform, args2Uniform,
            timeUniform;
    /**
     * Sampler locations for sTexture and sTexture1 to sTexture9; slot i is bound to texture unit
     * i.
     */
    private final int[] textureSlots
            = new int[10];
    /**
     * Allocated only when view_inverse_matrix exists; setTransforms writes the inverse here before
     * uploading it.
     */
    private final float[] viewInverseBuffer;

    /**
     * Supplies any colour, colour2, light direction or parameters a state leaves null; the
     * constructor leaves its parameters null, so by default only states carrying parameters set
     * the camera uniform.
     */
    RenderState defaultState = new RenderState();

    public ShaderPainter(Painter existing, String vertexSource, String fragmentSource){
        super(vertexSource, fragmentSource);
        // A forwarder passed as existing is repointed at this program; any other existing value is
        // ignored.
        if(existing instanceof ForwardingRenderState){
            ((ForwardingRenderState) existing).delegate = this;
        }
        positionAttr = getAttribLocationWithFallback("aPosition", "rm_Vertex");
        texCoordAttr = getAttribLocationWithFallback("aTextureCoord", "rm_TexCoord0");
        normalAttr = getAttribLocationWithFallback("rm_Normal", "aNormalCoord");
        mvpUniform = getUniformLocationWithFallback("uMVPMatrix", "view_proj_matrix");
        viewInverseUniform = getUniformLocation("view_inverse_matrix");
        viewInverseBuffer = viewInverseUniform == -1 ? null : new float[16];
        viewInverseTransposeUniform = getUniformLocation("matViewInverseTranspose");
        modelViewUniform = getUniformLocationWithFallback("uMMatrix", "view_matrix");
        worldUniform = getUniformLocation("world_matrix");
        cameraUniform = getUniformLocationWithFallback("uCamera", "eye_pos");
        colourUniform = getUniformLocation("myColour");
        colour2Uniform = getUniformLocation("myColour2");
        sunDirUniform = getUniformLocationWithFallback("uSunDirection", "light_pos");
        timeUniform = getUniformLocation("fTime0_X");
        args1Uniform = getUniformLocation("p_args_1");
        args2Uniform = getUniformLocation("p_args_2");

        textureSlots[0] = getUniformLocation("sTexture");
        for (int i=1;i<textureSlots.length;i++){
            // e.g. i = 3 looks up sTexture3.
            textureSlots[i] = getUniformLocation("sTexture" + Integer.toString(i));
        }
        defaultState.colour
                = new float[] { 0.5f, 0.5f, 0.5f, 1 };
        defaultState.colour2
                = new float[] { 1, 1, 1, 1 };
        defaultState.lightDirection
                = new float[] { 0.39f, 0.92f, 0.1f };
    }

    /**
     * Skips the call for attributes the program lacks.
     */
    private static void enableAttrib(int attr) {
        if(attr != -1) {
            GLES20.glEnableVertexAttribArray(attr);
        }
    }

    @Override
    public void enableAttributes() {
        enableAttrib(positionAttr);
        enableAttrib(normalAttr);
        enableAttrib(texCoordAttr);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Only myColour2 is written here; applyState sets myColour itself and routes colour2
        // through this method.
        if(colour2Uniform != -1)
            GLES20.glUniform4f(colour2Uniform, r, g, b, a);
    }

    @Override
    public void applyState(RenderState state, long now){
        // A null state falls back wholly to the default, including its blend and depth flags.
        if(state == null){
            state = defaultState;
        }

        // set colour if material declares it
        float[] colour = state.colour;
        // Fallback is per field, but blended, blendDest, depthWrite and depthTest always come from
        // the state itself.
        if(colour == null) {
            colour = defaultState.colour;
        }
        // Arrays shorter than 4 floats are skipped rather than read past their end.
        if(colour != null && colour.length >= 4 && colourUniform != -1) {
            GLES20.glUniform4f(colourUniform,
                    colour[0],
                    colour[1],
                    colour[2],
                    colour[3]);
        }

        float[] colour2 = state.colour2;
        if(colour2 == null) {
            colour2 = defaultState.colour2;
        }
        if(colour2 != null && colour2.length >= 4) {
            setColor(
                    colour2[0],
                    colour2[1],
                    colour2[2],
                    colour2[3]);
        }

        // set light direction if the program declares it
        float[] lightDirection = state.lightDirection;
        if(lightDirection == null) {
            lightDirection = defaultState.lightDirection;
        }
        // The 3-component direction is sent as a vec4 with w = 1.
        if(lightDirection != null && lightDirection.length >= 3 && sunDirUniform != -1) {
            GLES20.glUniform4f(sunDirUniform,
                    lightDirection[0],
                    lightDirection[1],
                    lightDirection[2],
                    1);
        }

        // set position uniform if it needs it
        float[] parameters = state.parameters;
        if(parameters == null) {
            parameters = defaultState.parameters;
        }
        // parameters feeds the camera uniform (uCamera or eye_pos) as a vec4 with w = 1 and needs
        // at least three floats.
        if(parameters != null && parameters.length >= 3 && cameraUniform != -1) {
            GLES20.glUniform4f(cameraUniform,
                    parameters[0],
                    parameters[1],
                    parameters[2],
                    1);
        }

        // set additional params if needed
        if(args1Uniform != -1 || args2Uniform != -1) {
            DefaultParams args = state.args;

            // With no args the uniforms keep whatever this program last had, since GL keeps
            // uniform values per program.
            if(args != null) {
                // set shader values from current element
                float[] p = args.values;
                if(args1Uniform != -1) {
                    // args1 takes values 0 to 3 and args2 values 4 and 5, so values needs six
                    // floats when p_args_2 exists.
                    GLES20.glUniform4f(args1Uniform, p[0], p[1], p[2], p[3]);
                }

                if(args2Uniform != -1) {
                    GLES20.glUniform2f(args2Uniform, p[4], p[5]);
                }
            }
        }

        // set shader values from current time
        if(timeUniform != -1){
            // e.g. now = 2500 uploads 2.5.
            GLES20.glUniform1f(timeUniform, now / 1000f);
        }

        // update any textures if needed
        for(int i = 0; i< textureSlots.length; i++) {
            if(textureSlots[i] != -1) {
                // Each sampler is pointed at the unit matching its slot, e.g. sTexture2 reads unit
                // 2.
                GLES20.glUniform1i(textureSlots[i], i);
            }
        }

        // set blend mode
        if(state.blended) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // GL_ONE selects additive blending. The default
            // GL_ONE_MINUS_SRC_ALPHA selects normal alpha blending.
            if(state.blendDest == GLES20.GL_ONE){
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            }
            else {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        if(state.depthWrite) {
            GLES20.glDepthMask(true);
        }
        else {
            GLES20.glDepthMask(false);
        }

        if(state.depthTest) {
            // Keeps whatever function the cache already holds (drawLayer sets LEQUAL) and uses
            // LEQUAL when the cache holds 0.
            GlStateCache.instance.setDepthFunc(GlStateCache.instance.depthFunc != 0 ?
                    GlStateCache.instance.depthFunc : GLES20.GL_LEQUAL);
        }
        else {
            GlStateCache cache = GlStateCache.instance;
            // The cache prevents a redundant glDisable and must be updated with it.
            if(cache.depthTestOn) {
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                cache.depthTestOn = false;
            }
        }
    }

    @Override
    public void setVertices(FloatBuffer value) {
        // A null value always re-issues the pointers, since it selects offsets into the bound
        // GL_ARRAY_BUFFER rather than a client buffer.
        if(value == null || lastVertexBuffer != value) {
            lastVertexBuffer = value;
            if(positionAttr != -1) {
                if(value != null) {
                    ((Buffer) value).position(0);
                    // Each vertex is 8 floats, 32 bytes: position at float 0, normal at float 3
                    // and texture coordinate at float 6; the buffer's position selects where the
                    // attribute starts.
                    GLES20.glVertexAttribPointer(positionAttr, 3, GLES20.GL_FLOAT, false, 32, value);
                }
                else {
                    // Byte offsets 0, 12 and 24 in the bound buffer match the float positions 0, 3
                    // and 6 used for client buffers.
                    GLES20.glVertexAttribPointer(positionAttr, 3, GLES20.GL_FLOAT, false, 32, 0);
                }
            }
            if(normalAttr != -1) {
                if(value != null) {
                    ((Buffer) value).position(3);
                    GLES20.glVertexAttribPointer(normalAttr, 3, GLES20.GL_FLOAT, false, 32, value);
                }
                else {
                    GLES20.glVertexAttribPointer(normalAttr, 3, GLES20.GL_FLOAT, false, 32, 12);
                }
            }
            if(texCoordAttr != -1) {
                if(value != null) {
                    ((Buffer) value).position(6);
                    // Leaves value's position at 6 on return.
                    GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 32, value);
                }
                else {
                    GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 32, 24);
                }
            }
        }
    }

    @Override
    public void setTransform(float[] matrix) {
        // Only the combined matrix is uploaded here; setTransforms handles the model-view and
        // view-inverse matrices.
        if(mvpUniform != -1) {
            GLES20.glUniformMatrix4fv(mvpUniform, 1, false, matrix, 0);
        }
    }

    @Override
    public void setTransforms(float[] modelView, float[] eye) {

        if(modelViewUniform != -1) {
            GLES20.glUniformMatrix4fv(modelViewUniform, 1, false, modelView, 0);
        }
        if(viewInverseUniform != -1 && eye != null) {
            // Only runs when eye is non-null. The result goes into the per-program buffer.
            Matrix4.invertRigid(modelView, eye, viewInverseBuffer);
            GLES20.glUniformMatrix4fv(viewInverseUniform, 1, false, viewInverseBuffer, 0);
        }
    }

    @Override
    public void setWorldMatrix(float[] matrix) {
        if(worldUniform != -1) {
            GLES20.glUniformMatrix4fv(worldUniform, 1, false, matrix, 0);
        }
    }

    @Override
    public RenderState defaultState(){
        return defaultState;
    }

    @Override
    public void reset() {
        // Clearing the shared buffer record makes the next setVertices on any program set its
        // pointers, even for the same buffer.
        lastVertexBuffer = null;
        if(normalAttr != -1) {
            GLES20.glDisableVertexAttribArray(normalAttr);
        }
        if(texCoordAttr != -1) {
            GLES20.glDisableVertexAttribArray(texCoordAttr);
        }
        if(positionAttr != -1) {
            GLES20.glDisableVertexAttribArray(positionAttr);
        }
    }
}
