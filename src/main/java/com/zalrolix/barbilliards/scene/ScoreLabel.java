/*
 * Shows one player's name and score as a line of sprite text. Two transitions carry the shown
 * numbers toward the tally, and the mesh is laid out again only when the formatted text changes.
 * With no player given, the label follows whoever's turn it is.
 */
package com.zalrolix.barbilliards.scene;

import android.annotation.SuppressLint;

import com.app.animation.Transition;
import com.lannonia.gl.MeshHandle;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.a.f.font.GlyphFont;
import com.app.render.scene.FrameState;
import com.a.f.b.draw.DrawableBase;
import com.zalrolix.barbilliards.fonts.Fonts;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;
import com.zalrolix.barbilliards.scoring.Tally;

public final class ScoreLabel extends DrawableBase {
	/*
	 * Formats the current score
	 */
	private final float height;
	private final Game game;
	private final Player player;
	private final Transition shortTimer = new Transition(), longTimer = new Transition();
	private String lastText;

	private RenderQueue.Node handle;

	public ScoreLabel(final Game game, final Player player, final float height) {
		this.game = game;
		this.player = player;
		this.height = height;
	}

	/**
	 * Retargets the transition only when the target changes, starting from its value at time and
	 * ending one duration later, then returns its value at time.
	 */
	private static int tick(final Transition transition, final int target, final long time) {
		if (transition.toValue != target) {
			transition.fromValue = transition.valueAt(time);
			transition.toValue = target;
			transition.endTime = transition.duration + time;
		}
		return transition.valueAt(time);
	}

	@SuppressLint("DefaultLocale")
	private String formatLabel(final long time) {
		final Player player;
		if (this.player != null) {
			player = this.player;
		} else {
			player = game.currentPlayer();
		}
		final Tally score = player.tally;
		final long pending = tick(shortTimer, score.pending, time);
		final long total = tick(longTimer, score.total, time);
		// Compares the constructor's player, so a label built with null never shows the star.
		final char indicator = (this.player == game.currentPlayer()) ? '*' : ' ';
		// Example: total 10 with pending 3 gives "*<name>: 10+3"; with pending 0 it gives
		// "*<name>: 10".
		if (pending > 0) {
			return String.format("%c%s: %d+%d", indicator, player.name, total, pending);
		} else {
			return String.format("%c%s: %d", indicator, player.name, total);
		}
	}

	@Override
	public void apply(final FrameState frameState) {
		final String text = formatLabel(frameState.timestamp);
		if (!text.equals(this.lastText)) {
			this.lastText = text;
			final MeshHandle mesh = Fonts.Instance.getFont().layoutText(this.lastText, 0.05f, height, 1, 1);
			this.handle.setTarget(mesh);
		}
	}

	@Override
	public void initialize(final FrameState frameState) {
		super.initialize(frameState);
		final GlyphFont font = Fonts.Instance.getFont();
		// Formatting here also starts both transitions toward the current tally.
		lastText = formatLabel(frameState.timestamp);
		MeshHandle mesh = font.layoutText(lastText, 0.05f, height, 1, 1);
		this.handle = frameState.selectQueue(true).addNode(1, mesh, frameState.transform, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState);
	}
}
