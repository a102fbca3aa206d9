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

	/**
	 * The green line is scaled horizontally by ratio, capped at 1, and shifted left by x. Example:
	 * width 1 and ratio .5 give width .5 and x .25.
	 */
	@Override
	public void apply(final FrameState f) {
		// XXX squashed by time progress
		final float ratio = Math.min(1, (float) InputManager.Instance.scene.getClock().getElapsed() / game.timeLimit);
		final float width = this.width * ratio;
		final float x = (this.width - width) / 2;
		ModelTransform t = f.transform;
		t.translate(-x, lineY, 0);
		Matrix.scaleM(t.matrix, 0, ratio, 1, 1);
		t.isIdentity = false;
		greenLine.setMatrix(t.matrix);
	}

	/**
	 * Both lines sit at lineY. Apply only ever rescales the green one.
	 */
	@Override
	public void initialize(final FrameState f) {
		super.initialize(f);
		final Quad pv = Viewport.Instance.projection;

		this.width = pv.width - 2 * .19f;

		final Quad quad = pv.alignedSnapped(0, 0, this.width, .02f, 3, 3, Viewport.Instance.width, Viewport.Instance.height);
		final RenderState state = RenderState.create(0x00ffffff, 1);
		f.transform.translate(0, lineY, 0);

		this.whiteLine = f.selectQueue(false).addNode(1, new Mesh(quad), f.transform, RenderContext.Instance.depthPass, state);

		final RenderState state2 = RenderState.create(0x0000ff00, 1);
		final Quad quad2 = quad.scaledCopy(1);
		this.greenLine = f.selectQueue(false).addNode(2, new Mesh(quad2), f.transform, RenderContext.Instance.depthPass, state2);
	}
}
