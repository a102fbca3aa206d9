/*
 * Posts runnables through a static Handler that GameActivity.onCreate must assign first.
 */
package com.app;

import android.os.Handler;

public final class MainThread {

    public static volatile Handler handler;

    public static void post(Runnable r) {
        handler.post(r);

    }
}
