/*
 * Checks that CameraManager, driven by a two-keyframe CameraTimeline, holds the first camera's eye
 * until the second keyframe and then eases the eye to the second camera with a smoothstep. The eye
 * x is sampled by setting the frame's timestamp and rendering.
 */
package com.bravotix.camera;

import static org.junit.Assert.assertEquals;

import com.app.render.scene.DefaultScene;
import com.app.render.scene.FrameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraBlendTest {
    /**
     * One frame is reused for every sample; eyeXAt writes only the timestamp before each render.
     */
    private final FrameState frame = new FrameState(new DefaultScene(), null);

    private float eyeXAt(CameraManager manager, long time) {
        frame.timestamp = time;
        manager.render(frame);
        return frame.eyePosition[0];
    }

    @Test
    public void timelineBlendsFromOneCameraToTheNextOverTheBlendTime() {
        FixedCamera a = new FixedCamera("A", 0, 1, 0, 0, -1);
        FixedCamera b = new FixedCamera("B", 10, 1, 0, 0, -1);
        CameraTimeline timeline = new CameraTimeline();
        timeline.keyframes.add(timeline.new Keyframe(a, 0));
        timeline.keyframes.add(timeline.new Keyframe(b, 1000));
        CameraManager manager = new CameraManager(timeline);
        manager.addCamera(a);
        manager.addCamera(b);

        assertEquals(0f, eyeXAt(manager, 0), 1e-4f);
        assertEquals(0f, eyeXAt(manager, 1000), 1e-4f);
        // Smoothstep: a quarter of the way in time is 15.6% of the way, half is half.
        assertEquals(1.5625f, eyeXAt(manager, 1500), 1e-3f);
        assertEquals(5f, eyeXAt(manager, 2000), 1e-3f);
        assertEquals(10f, eyeXAt(manager, 3000), 1e-4f);
        assertEquals("B", manager.getName());
    }
}
