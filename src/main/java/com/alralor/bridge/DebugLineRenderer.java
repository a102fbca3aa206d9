/*
 * Gathers physics debug line segments into one flat float list. Each drawLine call appends two
 * vertices of eight floats each: the position x, y, z, then an RGB colour unpacked from a packed
 * int, then two zeros.
 */
package com.alralor.bridge;

import com.renlano.bullet.IDebugRenderer;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.RenderState;

import java.util.ArrayList;

/**
 * Collects debugging {@link #drawLine(float, float, float, float, float, float, int, int) lines} from the physics engine.
 */
public final class DebugLineRenderer implements IDebugRenderer {
	private final ArrayList<Float> lineVertices = new ArrayList<>();
	private RenderQueue lineQueue;
	
	private RenderState lineColor;
	{
		lineQueue = new RenderQueue();
		lineColor = RenderState.create(0xFFFF0000, 1.0f);
	}

	private void addColor(int c) {
		// Takes bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue, each scaled to 0..1;
		// the top byte is ignored, so 0xFFFF0000 gives 1, 0, 0.
		lineVertices.add(((c >> 16) & 0xFF) / 255f);
		lineVertices.add(((c >> 8) & 0xFF) / 255f);
		lineVertices.add(((c >> 0) & 0xFF) / 255f);
	}

	@Override
	public final void drawLine(float fromX, float fromY, float fromZ, float toX, float toY, float toZ, int fromColor,
							   int toColor) {
		lineVertices.add(fromX);
		lineVertices.add(fromY);
		lineVertices.add(fromZ);
		addColor(fromColor);
		// The two zeros pad each vertex to eight floats, so segment n starts at float index n *
		// 16.
		lineVertices.add(0f);
		lineVertices.add(0f);
		lineVertices.add(toX);
		lineVertices.add(toY);
		lineVertices.add(toZ);
		addColor(toColor);
		lineVertices.add(0f);
		lineVertices.add(0f);
	}
}
