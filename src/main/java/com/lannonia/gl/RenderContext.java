/*
 * Single shared holder of the renderer's per-pass Painter objects and three preset RenderState
 * objects. The instance initializer blocks run before the constructor, so the presets are
 * configured first; the constructor then gives each pass field its own ForwardingRenderState. The
 * static instantiate helper loads a shader source class by name through reflection.
 */
package com.lannonia.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.app.shader.ShaderSource;

import java.lang.reflect.InvocationTargetException;

/**
 * Context related to core application-lifecycle rendering/graphics stuff.
 */
public enum RenderContext {
	/**
	 * The only enum constant, so every field below exists exactly once per class loader and is set
	 * up when the enum class is initialised.
	 */
	Instance;

	Painter finalPass;

	public Painter uiPass;
	Painter skyPass;
	Painter presentPass;
	Painter particlePass;

	Painter lightPass;
	Painter glowPass;
	Painter shadowPass;
	Painter tintPass;
	Painter reflectionPass;
	Painter shadowMapPass;
	Painter maskPass;
	Painter debugPass;
	public Painter postPass;
	public Painter spritePass;
	public Painter outlinePass;
	Painter hudPass;
	public Painter blurPass;
	Painter terrainPass;
	public Painter depthPass;

	public final RenderState defaultState = new RenderState();

	private final RenderState clearState;

	private final RenderState overlayState;

	{
		// The default state is marked blended; clearState also gets blending and a four-component
		// colour array.
		defaultState.blended = true;
		clearState = new RenderState();
		clearState.blended = true;
		clearState.colour = new float[]{0f, 0f, 0.5f, 0.4f};
	}

	{
		new RenderState();
		overlayState = new RenderState();
		overlayState.blended = true;
		overlayState.depthWrite = false;
		overlayState.blendDest = GLES20.GL_ONE;
		overlayState.args = new DefaultParams();
	}

	Context androidContext;

	/**
	 * Each of the twenty painter fields receives a distinct ForwardingRenderState, so changing one
	 * pass's painter does not affect the others.
	 */
	RenderContext() {
		shadowPass = new ForwardingRenderState();
		depthPass = new ForwardingRenderState();
		reflectionPass = new ForwardingRenderState();
		terrainPass = new ForwardingRenderState();
		debugPass = new ForwardingRenderState();
		skyPass = new ForwardingRenderState();
		spritePass = new ForwardingRenderState();
		uiPass = new ForwardingRenderState();
		hudPass = new ForwardingRenderState();
		outlinePass = new ForwardingRenderState();
		particlePass = new ForwardingRenderState();
		postPass = new ForwardingRenderState();
		blurPass = new ForwardingRenderState();
		glowPass = new ForwardingRenderState();
		shadowMapPass = new ForwardingRenderState();
		maskPass = new ForwardingRenderState();
		tintPass = new ForwardingRenderState();
		lightPass = new ForwardingRenderState();
		finalPass = new ForwardingRenderState();
		presentPass = new ForwardingRenderState();
	}

	/**
	 * Instantiates an object of the given type name, invokes its first constructor, then returns the result of getSource.
	 * @param className the name of the Class
	 * @return a string containing the result of ShaderSource#getSource() of the instance given type name, or null on failure
	 */
	static String instantiate(String className) {
		// Only the first entry of getConstructors() is invoked, and with no arguments. If that
		// constructor needs arguments, the resulting IllegalArgumentException is caught and null
		// is returned.
		try {
			final Class<?> clazz = Class.forName(className);
			final Object instance = clazz.getConstructors()[0].newInstance();
			// The cast requires the named class to implement ShaderSource; a ClassCastException is
			// not among the caught exceptions and propagates.
			return ((ShaderSource) instance).getSource();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught exceptions has been printed, so callers must handle
		// a null source.
		return null;
	}
}
