/*
 * Draws a white horizontal line with a green line over it. The green line's width is scaled by how
 * much of the game's time limit has passed on the scene clock.
 */
package com.zalrolix.barbilliards.scene;

import android.opengl.Matrix;

import com.lannonia.gl.Mesh;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.ModelTransform;
import com.lannonia.gl.Viewport;
import com.app.render.scene.FrameState;
import com.app.render.scene.InputManager;
import com.a.f.b.draw.DrawableBase;
import com.zalrolix.barbilliards.scoring.Game;

public final class ScoreDivider extends DrawableBase {
	private final Game game;

	final float lineY = .48f;
	private float width;
	private RenderQueue.Node whiteLine, greenLine;

	public ScoreDivider(final Game game) {
		this.game = game;
	}

	@Override
	public void apply(final FrameState frameState) {
		// XXX squashed by time progress
		final float ratio = Math.min(1, (float) InputManager.Instance.scene.getClock().getElapsed() / game.timeLimit);
		final float width = this.width * ratio;
		// x is half the unused width, a quarter of the full width at ratio 0.5, while the scale
		// shrinks the green mesh horizontally to ratio of its size.
		final float x = (this.width - width) / 2;
		ModelTransform transform = frameState.transform;
		transform.translate(-x, lineY, 0);
		Matrix.scaleM(transform.matrix, 0, ratio, 1, 1);
		transform.isIdentity = false;
		greenLine.setMatrix(transform.matrix);
	}

	@Override
	public void initialize(final FrameState frameState) {
		super.initialize(frameState);
		final Quad projection = Viewport.Instance.projection;

		// Leaves a 0.19 margin on each side of the projection width.
		this.width = projection.width - 2 * .19f;

		final Quad quad = projection.alignedSnapped(0, 0, this.width, .02f, 3, 3, Viewport.Instance.width, Viewport.Instance.height);
		final RenderState whiteState = RenderState.create(0x00ffffff, 1);
		frameState.transform.translate(0, lineY, 0);

		this.whiteLine = frameState.selectQueue(false).addNode(1, new Mesh(quad), frameState.transform, RenderContext.Instance.depthPass, whiteState);

		final RenderState greenState = RenderState.create(0x0000ff00, 1);
		final Quad greenQuad = quad.scaledCopy(1);
		// The green line starts as a full-width copy of the white quad; apply later changes only
		// its matrix.
		this.greenLine = frameState.selectQueue(false).addNode(2, new Mesh(greenQuad), frameState.transform, RenderContext.Instance.depthPass, greenState);
	}
}
