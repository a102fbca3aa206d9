/*
 * Holds one process-wide IDebugRenderer in a static field and hands line draws to it, while two
 * natives, keyed by world id, enable wireframe debug and render. PhysicsWorld.renderDebug installs
 * a renderer, renders, then clears it.
 */
package com.renlano.bullet;

public final class DebugRenderer extends ProguardKeep {
	@SuppressWarnings("unused")
	private static final String TAG = "DebugRenderer";

	private static IDebugRenderer mDebugRenderer = null;

	public static void setDebugRenderer(final IDebugRenderer debugRenderer) {
		DebugRenderer.mDebugRenderer = debugRenderer;
	}
	
	public static IDebugRenderer getDebugRenderer() {
		return DebugRenderer.mDebugRenderer;
	}

	public static void drawLine(final float fromX, final float fromY,
			final float fromZ, final float toX, final float toY,
			final float toZ, final int colorFrom, final int colorTo) {
		// Without an installed renderer, draw calls are silently dropped.
		if (DebugRenderer.mDebugRenderer != null)
			DebugRenderer.mDebugRenderer.drawLine(fromX, fromY, fromZ, toX,
					toY, toZ, colorFrom, colorTo);
	}

	


	/**
	 * Both natives receive the world's id field, not the world object.
	 */
	native public static void nativeTurnOnWireFrameDebug(int worldId);
	native public static void nativeRender(int worldId);
	
	public static void render(PhysicsWorld world) {
		nativeRender(world.id);
	}
	
	public static void turnOnWireFrameDebug(PhysicsWorld world) {
		nativeTurnOnWireFrameDebug(world.id);
	}
}
