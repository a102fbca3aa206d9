package com.lannonia.gl;

/**
 * A {@link ThreadLocal} holding a reusable 16-float array per thread.
 */
public final class ThreadLocalFloatArray extends ThreadLocal<float[]> {
	@Override
	protected final float[] initialValue() {
		// Each thread gets its own array on first get, and it is reused afterwards, so its
		// contents persist between uses on that thread.
		return new float[16];
	}
}
