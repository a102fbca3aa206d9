/*
 * Drives the GL frame loop. setup builds every shader program into the RenderContext singleton.
 * Each frame then expires idle VBOs and applies input. It asks up to three scenes for frame
 * states: the input manager's nested scene, that scene's getParentScene result, and the input
 * manager's state scene. It prepares all their render queues, then draws them in that order with
 * the post program. Every layer clears depth. Colour is cleared only for the root in test mode, or
 * for the state scene when the root gave no frame state. A surface change drops all VBOs and
 * resets the viewport and default projection.
 */
package com.lannonia.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.a.f.camera.FrustumProjection;
import com.app.render.scene.FrameState;
import com.app.render.scene.InputManager;
import com.app.render.scene.NestedScene;
import com.app.render.scene.Scene;
import com.a.f.texture.GlStateCache;
import com.a.f.texture.TextureManager.TextureBuilder;
import com.a.f.view.GlRenderer;
import com.alralor.bridge.DebugLineRenderer;
import com.app.shader.BasicVertexShader;
import com.app.shader.BlendedFragmentShader;
import com.lannonia.shader.BlurFragmentShader;
import com.app.shader.CelShaderSource;
import com.lannonia.shader.DepthVertexShader;
import com.app.shader.FadeShaderSource;
import com.app.shader.MatrixShaderSource;
import com.app.shader.NormalShaderSource;
import com.lannonia.shader.ParticleFragmentShader;
import com.app.shader.ParticleShaderSource;
import com.app.shader.PerspectiveVertexShader;
import com.app.shader.PhongShaderSource;
import com.app.shader.PositionShaderSource;
import com.lannonia.shader.PostFragmentShader;
import com.app.shader.PowShaderSource;
import com.app.shader.ShadedShaderSource;
import com.lannonia.shader.ShadowMapShaderSource;
import com.lannonia.shader.SolidFragmentShader;
import com.lannonia.shader.TerrainFragmentShader;
import com.app.shader.TextureShaderSource;
import com.app.shader.AlphaMaskShaderSource;
import com.app.shader.TexturedFragmentShader;
import com.lannonia.shader.TintPassFragmentShader;
import com.app.shader.TintedFragmentShader;
import com.app.shader.TransformShaderSource;
import com.app.shader.ViewProjShaderSource;
import com.app.timing.Chronometer;
import com.app.timing.SystemChronometer;
import com.zalrolix.barbilliards.GameLayer;
import com.zalrolix.barbilliards.fonts.Fonts;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A {@link GlRenderer} that draws all of the meshes in the scene.
 */
public final class SceneGlRenderer extends GlRenderer {

    @SuppressWarnings("FieldCanBeLocal")
    private final DebugLineRenderer debugRenderer = new DebugLineRenderer();
    /**
     * Counts frames drawn; VBO expiry in onDrawFrame and SceneRenderer.renderScene both receive it
     * as the current frame number.
     */
    private long frameCount;
    /**
     * Scratch product of projection and view, overwritten by drawLayer for each layer and handed
     * to renderScene, so no matrix is allocated per frame.
     */
    private final float[] viewProjection = new float[16];
    private final float[] projMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    /**
     * Source of the now value passed to every layer; ShaderPainter.applyState uploads now / 1000
     * to fTime0_X.
     */
    private final Chronometer clock = new SystemChronometer();

    public SceneGlRenderer(Context context, InputManager inputManager, TextureBuilder textureBuilder) {
        super(context, inputManager, textureBuilder);
    }

    /**
     * Prepares each of the scene's render queues.
     * @param scene Scene to prepare
     */
    private void prepareQueues(Scene scene){
        // Null scenes are skipped, so onDrawFrame can pass a missing root, inner or state scene
        // without checking.
        if(scene != null){
            // Each scene exposes queues 0 to 2; all three are prepared against the shared
            // textureCache.
            for(int i=0;i<3;i++) {
                SceneRenderer.prepareScene(scene.getQueue(i), textureCache);
            }
        }
    }

    /**
     * Render a given scene.
     *
     * @param scene Scene to draw
     * @param frame FrameState describing the scene's view
     * @param clear Whether to clear the colour buffer as well as the depth buffer
     * @param now Current frame time
     */
    private void drawLayer(Scene scene, FrameState frame, boolean clear, long now) {
        // A missing scene, frame state, view matrix or eye position skips the layer entirely,
        // including its clears.
        if(scene != null && frame != null) {
            float[] view = frame.viewMatrix, eye = frame.eyePosition;
            if (view != null && eye != null) {
                // The projection comes from the frame state, so each layer can use its own.
                float[] proj = frame.getProjection().getMatrix();
                // setup may have pointed postPass at shadowPass when the post program failed to
                // link; either way every queue here draws with it.
                Painter mainProgram = RenderContext.Instance.postPass;

                // clear render buffers ready for the next scene
                if(clear){
                    // Opaque black is set right before clearing, so the colour clear always yields
                    // black.
                    GLES20.glClearColor(0,0,0,1);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                }
                else {
                    // Without a colour clear the previous layer's pixels stay, and this layer
                    // draws over them against fresh depth.
                    GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
                }
                // The depth clear value only affects later glClear calls, so it governs the clears
                // of following layers and frames.
                GLES20.glClearDepthf(1);
                // Set through the shared cache: applyState keeps the cache's depthFunc for states
                // with depthTest, so LEQUAL stays in force for those draws.
                GlStateCache.instance.setDepthFunc(GLES20.GL_LEQUAL);

                GlStateCache texState = GlStateCache.instance;
                // The cache records the active unit so the GL call happens only on a change; the
                // field must be updated alongside the call to stay accurate.
                if(texState.activeTexture != GLES20.GL_TEXTURE0){
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    texState.activeTexture = GLES20.GL_TEXTURE0;
                }
                // Android's Matrix uses column-major arrays, so proj times view applies the view
                // transform first: a point is moved into eye space, then projected.
                Matrix.multiplyMM(viewProjection, 0, proj, 0, view, 0);

                // enable states
                GlStateCache cache = GlStateCache.instance;
                // Face culling is switched on once and recorded in the cache; nothing here turns
                // it off again.
                if(!cache.cullFaceEnabled){
                    GLES20.glEnable(GLES20.GL_CULL_FACE);
                    cache.cullFaceEnabled = true;
                }

                // Draws queues 0 to 2 in the same order prepareQueues prepared them. Later queues
                // draw over earlier ones.
                for(int i=0;i<3;i++) {
                    SceneRenderer.renderScene(false, view, eye, mainProgram,
                            scene.getQueue(i), now, textureCache, frameCount, viewProjection);
                }
            }
        }
    }

    @Override
    protected final void setup(){
        // Passing each field's current value to ShaderPainter lets a ForwardingRenderState held
        // there start forwarding to the new program; any other value is simply replaced.
        final RenderContext rc = RenderContext.Instance;
        rc.androidContext = this.context;

        // Shaders are named by class name; RenderContext.instantiate turns each name into the
        // source String handed to ShaderPainter.
        final String matrixVert = MatrixShaderSource.class.getName();
        final String shadedFrag = ShadedShaderSource.class.getName();
        final String projOnly = ViewProjShaderSource.class.getName();
        final String depthVert = DepthVertexShader.class.getName();
        final String solidFrag = SolidFragmentShader.class.getName();
        final String shadowMapVert = BasicVertexShader.class.getName();
        final String tintedFrag = TintedFragmentShader.class.getName();
        final String phongFrag = PhongShaderSource.class.getName();
        final String terrainVert = MatrixShaderSource.class.getName();
        final String terrainFrag = TerrainFragmentShader.class.getName();
        final String spriteFrag = TexturedFragmentShader.class.getName();
        final String debugParticleFrag = ParticleFragmentShader.class.getName();
        final String uiFrag = AlphaMaskShaderSource.class.getName();
        final String matrixVert2 = PositionShaderSource.class.getName();
        final String shadedFrag2 = CelShaderSource.class.getName();
        final String postVert = MatrixShaderSource.class.getName();
        final String postFrag = PostFragmentShader.class.getName();
        BlendedFragmentShader.class.getName();

        // create shadow pass
        final String matrixVertSource = RenderContext.instantiate(matrixVert);
        final String shadedFragSource = RenderContext.instantiate(shadedFrag);
        // shadowPass is built first because it is the fallback for postPass and blurPass further
        // down.
        rc.shadowPass = new ShaderPainter(rc.shadowPass, matrixVertSource, shadedFragSource);

        // Source strings are instantiated once and reused by every program that shares that shader
        // stage.
        final String depthVertSource = RenderContext.instantiate(depthVert);
        final String projOnlySource = RenderContext.instantiate(projOnly);
        final String solidFragSource = RenderContext.instantiate(solidFrag);
        rc.reflectionPass = new ShaderPainter(rc.reflectionPass, projOnlySource, solidFragSource);

        rc.maskPass = new ShaderPainter(rc.maskPass, RenderContext.instantiate(ParticleShaderSource.class.getName()), solidFragSource);
        rc.tintPass = new ShaderPainter(rc.tintPass, RenderContext.instantiate(PerspectiveVertexShader.class.getName()), RenderContext.instantiate(TintPassFragmentShader.class.getName()));

        rc.lightPass = new ShaderPainter(rc.lightPass, projOnlySource, RenderContext.instantiate(FadeShaderSource.class.getName()));
        rc.finalPass = new ShaderPainter(rc.finalPass, projOnlySource, RenderContext.instantiate(TextureShaderSource.class.getName()));
        rc.presentPass = new ShaderPainter(rc.presentPass, RenderContext.instantiate(TransformShaderSource.class.getName()), RenderContext.instantiate(NormalShaderSource.class.getName()));

        rc.depthPass = new ShaderPainter(rc.depthPass, depthVertSource, solidFragSource);

        // This vertex source is shared by six programs: outline, debug, sprite, shadow map,
        // particle and UI.
        final String shadowMapVertSource = RenderContext.instantiate(shadowMapVert);
        rc.outlinePass = new ShaderPainter(rc.outlinePass, shadowMapVertSource, RenderContext.instantiate(tintedFrag));

        rc.debugPass = new ShaderPainter(rc.debugPass, shadowMapVertSource, RenderContext.instantiate(TexturedFragmentShader.class.getName()));

        final String phongFragSource = RenderContext.instantiate(phongFrag);
        rc.skyPass = new ShaderPainter(rc.skyPass, matrixVertSource, phongFragSource);
        final String terrainVertSource = RenderContext.instantiate(terrainVert);
        final String terrainFragSource = RenderContext.instantiate(terrainFrag);
        rc.terrainPass = new ShaderPainter(rc.terrainPass, terrainVertSource, terrainFragSource);
        final String spriteFragSource = RenderContext.instantiate(spriteFrag);
        rc.spritePass = new ShaderPainter(rc.spritePass, shadowMapVertSource, spriteFragSource);
        final String shadowMapFragSource = RenderContext.instantiate(ShadowMapShaderSource.class.getName());
        rc.shadowMapPass = new ShaderPainter(rc.shadowMapPass, shadowMapVertSource, shadowMapFragSource);
        final String particleFragSource = RenderContext.instantiate(debugParticleFrag);
        rc.particlePass = new ShaderPainter(rc.particlePass, shadowMapVertSource, particleFragSource);
        final String uiFragSource = RenderContext.instantiate(uiFrag);
        rc.uiPass = new ShaderPainter(rc.uiPass, shadowMapVertSource, uiFragSource);
        final String matrixVert2Source = RenderContext.instantiate(matrixVert2);
        final String shadedFrag2Source = RenderContext.instantiate(shadedFrag2);
        rc.hudPass = new ShaderPainter(rc.hudPass, matrixVert2Source, shadedFrag2Source);
        final String postVertSource = RenderContext.instantiate(postVert);
        final String postFragSource = RenderContext.instantiate(postFrag);
        rc.postPass = new ShaderPainter(rc.postPass, postVertSource, postFragSource);
        // isLinked is checked only for the post and blur programs; on failure the field is
        // replaced by shadowPass, which drawLayer then draws with.
        if(!rc.postPass.isLinked()) {
            rc.postPass = rc.shadowPass; // fall back to something
        }
        final String powFragSource = RenderContext.instantiate(PowShaderSource.class.getName());
        rc.glowPass = new ShaderPainter(rc.glowPass, matrixVertSource, powFragSource);
        final String blurFragSource = RenderContext.instantiate(BlurFragmentShader.class.getName());
        // Held in a local so blurPass changes only after the link check; the default state it
        // takes is shadowPass's when the post program fell back.
        ShaderPainter fx = new ShaderPainter(rc.blurPass, postVertSource, blurFragSource);
        // defaultState() returns the post pass's own defaultState object, so the blur program shares it
        // rather than copying it.
        fx.defaultState = rc.postPass.defaultState();
        if(fx.isLinked()){
            rc.blurPass = fx;
        }
        else {
            rc.blurPass = rc.shadowPass;
        }
    }

    @Override
    public final void onDrawFrame(GL10 unused) {
        super.onDrawFrame(unused);
        frameCount ++;
        // Handles whose lastUsed is below frameCount - 100 are disposed, along with any released
        // ones; e.g. at frame 250 a handle last used at frame 149 goes and one used at 150 stays.
        // Up to frame 100 the threshold is at most 0, so only negative lastUsed values expire.
        VboManager.flushOlder(frameCount - 100);
        // Pending changes are applied before and after dispatching touches, so anything
        // dispatchTouches leaves pending is in place before scene and state are read below.
        inputManager.applyPendingChanges();
        inputManager.dispatchTouches();
        inputManager.applyPendingChanges();
        final NestedScene root = inputManager.scene;
        final Scene criteria = inputManager.state;

        final DisplayId surface = displayId;
        final FrameState rootState, innerState, criteriaState;
        final Scene child;

        if(root != null){
            // Each scene's render returns the FrameState used for drawing; a null state skips that
            // layer.
            rootState = root.render(surface);
            // The root's getParentScene result is drawn as a second layer over the root without a
            // colour clear.
            child = root.getParentScene();
            if(child != null){
                innerState = child.render(surface);
            }
            else {
                innerState = null;
            }
        }
        else {
            rootState = innerState = null;
            child = null;
        }
        if(criteria != null){
            criteriaState = criteria.render(surface);
        }
        else {
            criteriaState = null;
        }
        // Reset once per frame, before any queue is prepared or drawn.
        Sentinel.INSTANCE.value = 0;
        // Preparation finishes for every scene before drawing starts.
        prepareQueues(root);
        prepareQueues(child);
        prepareQueues(criteria);

        // Read once so every layer of the frame shares the same time.
        final long now = clock.getElapsed();
        if(rootState != null) {
            // Colour is cleared for the root layer only in test mode; otherwise just depth.
            drawLayer(root, rootState, GameLayer.Flags.testMode, now);
        }
        if(innerState != null){
            drawLayer(child, innerState, false, now);
        }
        if(criteriaState != null) {
            // The state scene clears colour only when the root produced no frame state, e.g. when
            // there is no nested scene, so it never wipes a drawn root.
            drawLayer(criteria, criteriaState, rootState == null, now);
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 unused, int width, int height) {
        super.onSurfaceChanged(unused, width, height);
        // Every handle is queued and disposed; a VboData whose references all go is deleted and
        // forgotten, so a later VboManager.vboFor builds it anew.
        VboManager.flushAll();
        GLES20.glViewport(0, 0, width, height);
        // The default projection is rebuilt from the new width and height so scenes that use it
        // match the surface.
        FrameState.Defaults.DEFAULT_PROJECTION = new FrustumProjection(width, height, 1, 0.1f);
    }

    @Override
    public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
        super.onSurfaceCreated(unused, config);
        Fonts.Instance.getFont();
    }
}
