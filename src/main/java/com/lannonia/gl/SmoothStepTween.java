package com.lannonia.gl;

/**
 * Smoothstep (cubic) tween from a start value towards a target value.
 */
public final class SmoothStepTween implements Timeline {

	private long startTime;

	// Value reached once the duration has passed
	private float targetValue;

	// Value at the start time
	private float startValue = 0;

	private final long duration;

	public SmoothStepTween(long duration) {
		this.duration = duration;
	}

	@Override
	public final float sample(long time) {
		final float sample;
		final long elapsed = time - this.startTime;
		// Once the duration has passed, the target is returned exactly.
		if (elapsed > this.duration) {
			sample = this.targetValue;
		} else {
			final long elapsedClamped = elapsed;
			final long max = this.duration;
			final long min = 0;

			// Clamp as a percentage between these values.
			final long range = max - min;
			// A negative elapsed time, before startTime, gives a negative percent, which is then
			// clamped.
			final float percent = (float) (elapsedClamped - min) / (float) range;
			final float percentClamped = MathUtils.clamp01(percent);

			// Finally, from start to target, interpolate the result
			final float a = this.targetValue - this.startValue;

			// Smoothstep is p² × (3 − 2p). For example, p = 0.5 gives 0.25 × 2 = 0.5, which is
			// halfway.
			final float p2 = percentClamped * percentClamped;
			final float p3 = (3f - (2f * percentClamped));
			sample = startValue + (p2 * p3) * a;
		}
		return sample;
	}

	/**
	 * Returns all fields to their pre-construction state.
	 */
	@Override
	public final void reset() {
		this.startTime = 0;
		// With the target at 0, a sample taken after the duration returns 0.
		this.targetValue = 0;
		this.startValue = 0f;
	}

	@Override
	public final void seek(long time) {
		// The tween restarts from its current value toward 1, but only if it is not already
		// heading to 1. Repeated seeks therefore do not restart it.
		if (this.targetValue != 1f) {
			this.startValue = sample(time);
			this.targetValue = 1.0f;
			this.startTime = time;
		}
	}
}
