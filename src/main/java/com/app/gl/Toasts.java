/*
 * Shows short toasts from any thread by switching to the UI thread of the activity that
 * GameActivity.onCreate stores in appContext.
 */
package com.app.gl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public final class Toasts {

    static Context appContext;

    public static void showToast(final String message) {
        ((Activity) appContext).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
