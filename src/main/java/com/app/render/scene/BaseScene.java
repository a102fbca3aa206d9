/*
 * Runs a scene one frame at a time. render applies queued removals and clears the shared queue. It
 * then refreshes FrameState from InputManager's sensors and the clock, calls onPrepare, renders
 * each component from the same reset transform, and returns FrameState. onTouch hands each touch
 * point, together with the entries from addEntry, to the Picker. After dispose, render returns
 * null.
 */
package com.app.render.scene;

import com.app.Lifecycle;
import com.app.Steppable;
import com.lannonia.gl.DisplayId;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.Viewport;
import com.a.f.b.pick.FirstHitPicker;
import com.a.f.b.pick.Picker;
import com.app.timing.Chronometer;
import com.app.timing.SystemChronometer;

import java.util.ArrayList;

public class BaseScene implements Lifecycle, Steppable, Scene {
    protected final FrameState frameState;
    /**
     * Indexed by getQueue: 0 is FrameState's primary queue, 1 its shared queue, 2 its secondary
     * queue; any other index throws ArrayIndexOutOfBoundsException.
     */
    private final RenderQueue[] queues;
    private boolean disposed;
    private Picker strategy;
    protected InputManager host;
    /**
     * Stays zero until a render completes, so the first frame's delta is 0.
     */
    private long lastTime;
    /**
     * Holds a snapshot of the freshly reset transform. It is copied back before each component
     * renders, so one component's changes to the transform never reach the next.
     */
    private final float[] viewMatrix;
    public Chronometer clock;
    private final ArrayList<SceneComponent> pendingComponents;
    protected final ArrayList<SceneComponent> components;
    private final ArrayList<SceneEntry> entries;

    protected BaseScene() {
        disposed = false;
        this.clock = new SystemChronometer();
        this.pendingComponents = new ArrayList<>();
        this.components = new ArrayList<>();
        this.entries = new ArrayList<>();
        this.strategy = FirstHitPicker.INSTANCE;
        this.frameState = new FrameState(this, RotationSensor.INSTANCE);
        this.viewMatrix = new float[16];
        this.disposed = false;
        this.queues = new RenderQueue[]{
                this.frameState.selectQueue(false)
                , this.frameState.sharedQueue
                , this.frameState.selectQueue(true),};
    }

    @Override
    public final FrameState render(DisplayId time) {  // 每帧渲染
        // DisplayId is compared by reference: passing the same object again leaves sceneTime alone
        // and sets dirty to false.
        boolean newFrame = frameState.sceneTime != time;
        frameState.dirty = newFrame;
        if (newFrame) {
            frameState.sceneTime = time;
        }
        // After dispose(), render draws nothing and returns null.
        if (!this.disposed) { // 首次为false
            final int size = pendingComponents.size();
            for (int i = 0; i < size; i++) {
                SceneComponent component = pendingComponents.get(i);

                // Removal is applied here, before anything renders, so a remove() call made during
                // rendering takes effect on the next frame.
                components.remove(component);
                component.detach();
            }
            pendingComponents.clear();

            final InputManager input = InputManager.Instance;
            long now = this.clock.getElapsed();

            // Example: lastTime 1000 and now 1016 give a delta of 16; the first frame uses 0.
            long deltaTime = lastTime != 0L ? now - lastTime : 0L;
            RenderQueue sharedQueue = this.queues[1];
            // Only the shared queue is emptied each frame; queues 0 and 2 keep their nodes.
            // Resetting insertHint and lastOrder makes the next insertSorted search the list.
            sharedQueue.nodes.clear();
            sharedQueue.insertHint = 0;
            sharedQueue.lastOrder = -1;
            // Passing -1 as the start makes FrameState take now as its start time.
            this.frameState.update(input.sensors, now, -1L, deltaTime);

            this.onPrepare(this.frameState);

            this.frameState.transform.reset();
            System.arraycopy(this.frameState.transform.matrix, 0, viewMatrix, 0, 16);
            // Declared outside the loop so a repeated pass resumes at the first component added
            // during the previous pass, without rendering earlier ones twice.
            int i = 0;
            while (true) {
                final int size1 = components.size();
                // 渲染期间新加入的组件在下一轮循环中继续渲染
                for (; i < size1; i++) {
                    System.arraycopy(viewMatrix, 0, this.frameState.transform.matrix, 0, 16);
                    components.get(i).render(this.frameState);
                }
                // The loop ends only after a pass adds no components, and lastTime is updated at
                // that point.
                if (size1 == components.size()) {
                    lastTime = now;
                    return frameState;
                }
            }
        }
        return null;
    }

    /**
     * The handler is always stored. It is also cast into the renderer or release slot only when it
     * implements RenderListener or Tickable; otherwise those slots stay null.
     */
    public SceneEntry addEntry(Quad quad, Updatable handler) {
        SceneEntry entry = new SceneEntry();
        entry.quad = quad;
        if (handler instanceof RenderListener) {
            entry.renderer = (RenderListener) handler;
        } else {
            entry.renderer = null;
        }
        if (handler instanceof Tickable) {
            entry.releaseListener = (Tickable) handler;
        } else {
            entry.releaseListener = null;
        }
        entry.handler = handler;
        this.entries.add(entry);
        return entry;
    }

    @Override
    public final RenderQueue getQueue(int i) {
        return this.queues[i];
    }

    protected final void setPicker(Picker strategy) {
        this.strategy = strategy != null ? strategy : FirstHitPicker.INSTANCE;
    }

    @Override
    public final void setHost(InputManager host) {
        this.host = host;
    }

    protected void onPrepare(FrameState frameState) {
    }

    /**
     * A released point first notifies every Tickable entry, and is picked only when the
     * picker prefers the last location.
     */
    @Override
    public final void onTouch(TouchBatch touchBatch) {
        ArrayList<TouchPoint> events = touchBatch.events;
        Viewport viewport = Viewport.Instance;
        int eventsSize = events.size();
        boolean lastLoc = this.strategy.prefersLast();
        int i = 0;
        while (i < eventsSize) {
            TouchPoint point = events.get(i);
            if (point.released) {
                for (int j = 0; j < this.entries.size(); j++) {
                    Tickable releaseListener = this.entries.get(j).releaseListener;
                    if (releaseListener != null) {
                        releaseListener.onRelease();
                    }
                }
                if (!lastLoc) {
                    i++;
                    continue;
                }
            }
            // Screen pixels become projection units centred on the viewport, with y pointing up.
            // For example, width 1000, projection width 2 and x 750 give (750-500)/1000*2 = 0.5;
            // height 800, projection height 1.5 and y 200 give (400-200)/800*1.5 = 0.375.
            this.strategy.pick(this,
                    this.entries,
                    (point.x - viewport.width / 2.0f)
                            / viewport.width
                            * viewport.projection.width,
                    (viewport.height / 2.0f - point.y)
                            / viewport.height
                            * viewport.projection.height,
                    (int) point.x,
                    (int) point.y,
                    point.action);
            i++;
        }
    }

    @Override
    public final void remove(SceneComponent sceneComponent) {
        // Only queued here; render detaches and removes the component at the start of its next
        // frame.
        this.pendingComponents.add(sceneComponent);
    }

    @Override
    public void dispose() {
        // From here on, render returns null and isDisposed returns true.
        this.disposed = true;
        this.host = null;
        int size = this.components.size();
        for (int i = 0; i < size; i++) {
            this.components.get(i).dispose();
        }
        // 收尾，将与外界的连接全部断掉
        this.components.clear();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public final ArrayList<SceneComponent> getComponents() {
        return this.components;
    }

    @Override
    public final Chronometer getClock() {
        return this.clock;
    }

    @Override
    public final boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public final void pauseClock() {
        this.clock.pause();
    }

    @Override
    public final void resumeClock() {
        this.clock.resume();
    }
}
