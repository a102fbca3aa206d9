package com.a.f.b.draw;

import com.app.Steppable;
import com.app.Tickable;
import com.app.render.scene.FrameState;
import com.app.render.scene.SceneComponent;

public abstract class DrawableBase implements Tickable, Steppable, SceneComponent {
    private boolean disposed;
    private boolean firstFrame = true;

    @Override
    public void dispose() {
        // isDisposed turns true on the first dispose; nothing in this class turns it false again.
        disposed = true;
    }

    @Override
    public void detach() {
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    // Runs initialize once, before the first apply
    @Override
    public final void render(FrameState frameState) {
        if (firstFrame) {
            initialize(frameState);
            // The flag is cleared only after initialize returns, so an initialize that throws is
            // retried on the next render.
            firstFrame = false;
        }

        apply(frameState);
    }

    public void initialize(FrameState frameState) {

    }

    public abstract void apply(FrameState frameState);
}
