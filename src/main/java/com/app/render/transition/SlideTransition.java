/*
 * Fills a matrix with a translation that slides content over 600 ms, from an offset of one unit
 * down to none. The offset eases quadratically, and direction chooses the axis and sign.
 * sampleInto returns whether a translation was applied.
 */
package com.app.render.transition;

import android.opengl.Matrix;

import com.lannonia.gl.MathUtils;
import com.lannonia.gl.Sampler;

public final class SlideTransition implements Sampler {
    private final long startTime;
    private final long durationMs;
    private final int direction;

    public SlideTransition(long start, int direction) {
        this.startTime = start;
        this.durationMs = 600L;
        this.direction = direction;
    }

    @Override
    public final boolean sampleInto(long time, float[] target) {
        float progress = (float) (time - this.startTime);
        progress /= this.durationMs;
        // Example: 300 ms after the start, progress is 0.5 and t = (1 - 0.5)^2 = 0.25.
        float t = 1.0f - MathUtils.clamp01(progress);
        t = t * t;
        boolean changed = false;
        Matrix.setIdentityM(target, 0);
        if (t != 0.0f) {
            // Directions 0 and 1 move along +y and -y, 2 and 3 along +x and -x; any other value
            // leaves the identity and returns false.
            switch (this.direction) {
                case 0:
                    Matrix.translateM(target, 0, 0.0f, t, 0.0f);
                    changed = true;
                    break;
                case 1:
                    Matrix.translateM(target, 0, 0.0f, -t, 0.0f);
                    changed = true;
                    break;
                case 2:
                    Matrix.translateM(target, 0, t, 0.0f, 0.0f);
                    changed = true;
                    break;
                case 3:
                    Matrix.translateM(target, 0, -t, 0.0f, 0.0f);
                    changed = true;
                    break;
            }
        }
        return changed;
    }
}
