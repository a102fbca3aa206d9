/*
 * Base activity for an OpenGL ES 2.0 game that connects the Android lifecycle and input to shared
 * singletons. onCreate must run first: it puts the context, resources, assets and a main-thread
 * Handler into static holders that other classes read. It also registers itself with InputManager
 * as the overlay, and it stops with an exception if the device lacks ES 2.0. Touches go straight
 * to InputManager, while back presses and pause-time HUD refreshes are posted through
 * GlViewHolder. onPause and onResume pair up across the GL view, lifecycle listeners, audio and,
 * when enabled, the accelerometer.
 */
package com.app.gl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.ActivityHost;
import com.app.AssetHolder;
import com.app.GameHost;
import com.app.MainThread;
import com.app.ResultCallback;
import com.dalravik.central.AudioSingleton;
import com.a.collect.WeakList;
import com.lannonia.gl.GlViewHolder;
import com.lannonia.gl.Viewport;
import com.app.render.scene.ActiveScene;
import com.app.render.scene.InputManager;
import com.app.render.scene.NestedScene;
import com.a.f.texture.TextureManager;
import com.a.f.view.GlRenderer;

public abstract class GameActivity extends Activity implements View.OnTouchListener, ActivityHost, GameHost {
    protected GLSurfaceView glView;
    protected TextureManager.TextureBuilder textureBuilder;
    /**
     * Fixed at construction; when false, onCreate fetches no sensor and the pause and resume paths
     * skip listener registration.
     */
    private final boolean useSensors;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Set to InputManager.Instance in onCreate; it also serves as the accelerometer listener.
     */
    InputManager input;
    private int pendingRequestCode;
    private ResultCallback pendingCallback;

    public GameActivity(boolean useSensors) {
        this.useSensors = useSensors;
    }

    private void pauseScene() {
        // Captured into a local so the posted runnable uses the manager that was current when it
        // was posted.
        final InputManager manager = input;

        GlViewHolder.post(new Runnable() {
            @Override
            public final void run() {
                // The HUD is refreshed only when no active state is set and a nested scene exists.
                if (manager.state == null) {
                    NestedScene scene = manager.scene;
                    if (scene != null) {
                        scene.updateHud();
                    }
                }

            }
        });
    }

    protected abstract GLSurfaceView.Renderer createRenderer();

    @Override
    public final void launchForResult(Intent intent, ResultCallback onResult) {
        // The request code is fixed, so a second call before a result arrives replaces the stored
        // callback, and both results then invoke the newer one.
        pendingCallback = onResult;
        pendingRequestCode = 12345;
        startActivityForResult(intent, pendingRequestCode);

    }

    /**
     * Hook for subclasses; does nothing by default.
     */

    protected void addTextures(TextureManager.TextureBuilder builder) {

    }


    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pendingRequestCode stays 0 until launchForResult runs; results for any other code only
        // reach super.
        if (requestCode == pendingRequestCode && pendingCallback != null) {
            // The callback receives neither resultCode nor data, so it runs the same way for
            // accepted and cancelled results.
            pendingCallback.onResult();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Toasts, ResourceHolder users and MainThread.post all depend on these assignments; before
        // onCreate reaches them, the holders hold null.
        Toasts.appContext = this;
        ResourceHolder.INSTANCE.setAssets(getAssets());
        ResourceHolder.INSTANCE.setResources(getResources());
        // Created on the thread running onCreate, which binds the Handler to that thread's Looper,
        // so MainThread.post runs work there.
        MainThread.handler = new Handler();
        AssetManager assets = getAssets();
        AssetHolder.Instance.setAssets(assets);

        // Window features must be requested before any content is set, so this stays ahead of any
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        input = InputManager.Instance;
        input.overlay = this;

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // Check if the system supports OpenGL ES 2.0.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        if (!supportsEs2) {
            // Wrapped because onCreate cannot declare the checked UnsupportedGlException.
            throw new RuntimeException(new UnsupportedGlException());
        }

        Display display = getWindowManager().getDefaultDisplay();
        // The default display's width and height are passed to Viewport.Instance once, at
        // creation.
        Viewport.Instance.setSize(display.getWidth(), display.getHeight());

        if (this.useSensors) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled; the scene's onBackPressed runs later through
        // GlViewHolder, and only if an active state exists at that time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GlViewHolder.post(new Runnable() {
                @Override
                public final void run() {
                    ActiveScene activeState = input.state;
                    if (activeState != null) {
                        activeState.onBackPressed();
                    }
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseScene();
        if (glView != null) {
            glView.onPause();

        }
        // Called on every pause, not only when the activity finishes.
        GlRenderer.RendererRegistry.disposeAll();

        for (LifecycleListener listener : LifecycleHooks.listeners) {
            listener.onPaused();
        }

        AudioSingleton.INSTANCE.shutdown();

        // The null check covers a sensor manager that was never fetched.
        if (useSensors && sensorManager != null) {
            sensorManager.unregisterListener(input);
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Opening the options menu triggers the same HUD refresh as pausing.
        pauseScene();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Paired with the shutdown call in onPause.
        AudioSingleton.INSTANCE.getAudio();
        // Unlike onPause, this expects glView to have been assigned by the time the activity
        // resumes.
        glView.onResume();

        for (LifecycleListener listener : LifecycleHooks.listeners) {
            listener.onResumed();
        }

        if (useSensors) {
            // input receives accelerometer events at the game rate until onPause unregisters it.
            sensorManager.registerListener(input, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every touch, so the view keeps receiving the rest of each
        // gesture.
        input.onTouchEvent(event);
        return true;
    }

    public interface LifecycleListener {
        public void onPaused();

        public void onResumed();

    }

    public static final class LifecycleHooks {
        /**
         * Iterated by onPause and onResume to notify each listener.
         */
        private static final WeakList<LifecycleListener> listeners = new WeakList<LifecycleListener>();
    }
}
