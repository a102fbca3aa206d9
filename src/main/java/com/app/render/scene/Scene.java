/*
 * Contract that BaseScene implements and InputManager drives: per-frame render returning a
 * FrameState, touch delivery, deferred component removal, indexed queues, host wiring and clock
 * pause/resume.
 */
package com.app.render.scene;

import com.app.Steppable;
import com.lannonia.gl.DisplayId;
import com.lannonia.gl.RenderQueue;
import com.app.timing.Chronometer;

import java.util.ArrayList;

public interface Scene extends Steppable {
    Chronometer getClock();

    ArrayList<SceneComponent> getComponents();

    RenderQueue getQueue(int index);

    void remove(SceneComponent component);

    void onCreate();

    FrameState render(DisplayId displayId);

    void onTouch(TouchBatch batch);

    void setHost(InputManager host);

    void pauseClock();

    void resumeClock();
}
