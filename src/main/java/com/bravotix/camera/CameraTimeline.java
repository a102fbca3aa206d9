package com.bravotix.camera;

import java.util.ArrayList;

/**
 * Switches cameras once the time since the first update passes a keyframe's start time.
 */
public final class CameraTimeline implements CameraUpdater {
    public long timeOffset;
    /** Keyframes, checked from last to first. */
    public final ArrayList<Keyframe> keyframes = new ArrayList<>();

    /** Lazy-set first camera update time. */
    private long firstTime = -1;
    private CameraManager.CameraTransition transition = CameraManager.CameraTransition.SMOOTH_TO;

    /**
     * Inner class: create with timeline.new Keyframe(...).
     */
    public final class Keyframe {
        final Camera camera;
        final long startTime;
        final long duration;

        /** Keyframe starting at the given time after the first update, blending over 2000 ms. */
        public Keyframe(Camera camera, long startTime) {
            this.camera = camera;
            this.startTime = startTime;
            // Always 2000, so update always blends; transition is used only for zero durations.
            this.duration = 2000;
        }
    }


    @Override
    public final void update(CameraManager manager, long currentTimeMs) {
        // Time is counted from the first update.
        if (firstTime == -1) {
            firstTime = currentTimeMs;
        }

        // Example: first update at 5000 ms and now 7500 ms gives 2500 ms elapsed.
        long timeSinceStart = (currentTimeMs - firstTime);

        // The last listed keyframe already reached wins; before every start time nothing changes.
        for (int i = keyframes.size() - 1; i >= 0; i--) {
            Keyframe frame = keyframes.get(i);
            if (timeSinceStart < frame.startTime) continue;

            if (frame.duration > 0) {
                manager.blendTo(frame.camera, frame.duration);
            } else {
                manager.transitionTo(frame.camera, transition);
            }

            break;
        }
    }
}
