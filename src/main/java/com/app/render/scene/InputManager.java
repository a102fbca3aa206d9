/*
 * Singleton that gathers input and owns scene switching. Sensor events go into its own
 * RotationSensor, which BaseScene.render reads. Touch events are appended to a TouchBatch;
 * dispatchTouches hands it to the current state if there is one, otherwise to the scene, then
 * clears it. requestScene and requestState only stage changes. applyPendingChanges swaps them in:
 * it disposes the outgoing object, gives the incoming one this as host, pauses or resumes the
 * scene clock and notifies FrameListeners.
 */
package com.app.render.scene;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.MotionEvent;

import com.app.ActivityHost;
import com.a.collect.ItemList;

public enum InputManager implements SensorEventListener {
    Instance;

    /**
     * The flags separate a request for null from no request at all, since pendingState and
     * pendingScene are null in both cases.
     */
    private boolean hasPendingState;
    private boolean hasPendingScene;
    RotationSensor sensors;
    private final TouchBatch touchBatch;
    public ActiveScene state;
    public NestedScene scene;
    public final InputManager.ListenerSet listeners;
    public ActivityHost overlay;
    private boolean touchRequested;
    private ActiveScene pendingState;
    private NestedScene pendingScene;

    private InputManager() {
        this.sensors = new RotationSensor();
        this.touchRequested = false;
        this.touchBatch = new TouchBatch();
        this.listeners = new InputManager.ListenerSet();
    }

    /**
     * The outgoing scene or state gets dispose() before it is replaced, and the incoming one gets
     * this as its host. Pending requests are cleared even when a step throws.
     */
    public final void applyPendingChanges() {
        // changed tracks a scene swap and clockStateChanged a state swap; listeners run when
        // either happened.
        boolean changed = false;
        boolean clockStateChanged = false;
        try {
            NestedScene previousScene = null;
            ActiveScene previousState = null;
            if (this.hasPendingScene) {
                previousScene = this.scene;
                // Requesting the scene that is already current leaves the scene untouched.
                if (previousScene != this.pendingScene) {
                    if (this.scene != null) {
                        // If dispose() throws here, the swap does not happen.
                        this.scene.dispose();
                    }
                    this.scene = this.pendingScene;
                    if (this.scene != null) {
                        this.scene.setHost(this);
                    }
                    changed = true;
                }
            }
            if (this.hasPendingState) {
                previousState = this.state;
                if (previousState != this.pendingState) {
                    if (this.state != null) {
                        this.state.dispose();
                    }
                    this.state = this.pendingState;
                    // Clearing the state calls resumeClock on the scene; setting a state calls
                    // pauseClock.
                    if (this.state == null) {
                        if (this.scene != null) {
                            this.scene.resumeClock();
                        }
                    } else {
                        if (this.scene != null) {
                            this.scene.pauseClock();
                        }
                        this.state.setHost(this);
                    }
                    clockStateChanged = true;
                }
            }
        } catch (Throwable th) {
            hasPendingState = false;
            pendingState = null;
            hasPendingScene = false;
            pendingScene = null;
            // On failure, listeners hear only about a scene swap that was applied before the
            // throw; the pending requests are dropped, not retried.
            if (changed) {
                for (FrameListener listener : listeners.items) {
                    listener.onSceneChanged(scene, state);
                }
            }
            throw th;
        }
        this.hasPendingState = false;
        this.pendingState = null;
        this.hasPendingScene = false;
        this.pendingScene = null;
        if ((changed || clockStateChanged)) {
            for (FrameListener listener : listeners.items) {
                listener.onSceneChanged(scene, state);
            }
        }
    }

    /**
     * Shares the instance lock with dispatchTouches, so points are not added while the batch is
     * being dispatched and cleared.
     */
    public final synchronized void onTouchEvent(MotionEvent event) {
        TouchBatch touchBatch = this.touchBatch;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            // Only the pointer at the action index is recorded. For ACTION_MOVE, Android reports
            // index 0, so only the first pointer's move is kept.
            if (event.getActionIndex() == i) {
                int action = event.getActionMasked();
                boolean isUp = action == MotionEvent.ACTION_UP;
                // Accepts UP, DOWN, MOVE and POINTER_DOWN; POINTER_UP, CANCEL and other actions
                // are dropped. released is true only for UP.
                if (isUp || action != MotionEvent.ACTION_POINTER_UP
                        && (action == MotionEvent.ACTION_DOWN
                        || action == MotionEvent.ACTION_MOVE
                        || action == MotionEvent.ACTION_POINTER_DOWN)) {
                    touchBatch.events.add(new TouchPoint(event.getX(i), event.getY(i), action, isUp));
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        this.sensors.setFromEvent(event);
    }

    public final void requestScene(NestedScene scene) {
        this.pendingScene = scene;
        this.hasPendingScene = true;
        // Any staged state is replaced by a request for null, so applying a scene change also
        // clears the current state.
        this.requestState(null);  // 同时清除待切换的state
    }

    public final void requestState(ActiveScene state) {
        this.pendingState = state;
        this.hasPendingState = true;
    }

    public final synchronized void dispatchTouches() {
        try {
            // A non-null state takes every touch batch, and the scene gets none while a state is
            // set.
            Scene target = state;
            if (target != null) {
                target.onTouch(touchBatch);
                return;
            }

            target = this.scene;
            if (target == null) {
                return;
            }
            target.onTouch(touchBatch);
        } finally {
            // Clears even when onTouch throws, so points never carry over into the next dispatch.
            this.touchBatch.events.clear();
        }
    }

    public static final class ListenerSet {
        public final ItemList<FrameListener> items = new ItemList<>();
    }
}
