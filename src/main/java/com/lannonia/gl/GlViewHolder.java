package com.lannonia.gl;

import android.opengl.GLSurfaceView;

/**
 * The GL view, through which work reaches the GL thread.
 */
public final class GlViewHolder {

    public static volatile GLSurfaceView view;

    private GlViewHolder() {
    }

    public static void post(Runnable r) {
        view.queueEvent(r);
    }
}
