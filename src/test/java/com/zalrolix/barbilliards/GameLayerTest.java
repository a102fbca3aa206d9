package com.zalrolix.barbilliards;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;

import com.a.f.texture.TextureManager;
import com.app.gl.GameActivity;
import com.app.render.scene.InputManager;
import com.lannonia.gl.GlViewHolder;
import com.lannonia.gl.SceneRenderer2;
import com.zalrolix.barbilliards.game.BallStateMachine.State;
import com.zalrolix.barbilliards.game.TurnStateMachine.TurnState;
import com.zalrolix.barbilliards.table.Ball;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** A game as BarActivity.onNamesChosen starts it, drawn frame by frame by the app's renderer. */
@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {
    /** Plays the GL thread: posted work runs at once. */
    static final class DirectView extends GLSurfaceView {
        DirectView(Context c) { super(c); }
        @Override public void queueEvent(Runnable r) { r.run(); }
    }

    public static final class Host extends GameActivity {
        public Host() { super(false); }
        @Override protected GLSurfaceView.Renderer createRenderer() { return null; }
    }

    GLSurfaceView.Renderer renderer;
    GameLayer layer;

    @Before
    public void startGame() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Host host = controller.create().get();
        Preferences.INSTANCE.prefs = host.getSharedPreferences("colt_barbilliards", Context.MODE_PRIVATE);
        GlViewHolder.view = new DirectView(host);
        renderer = new SceneRenderer2(host, InputManager.Instance, new TextureManager.TextureBuilder(host));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        Robolectric.buildActivity(BarActivity.class).get().onNamesChosen(new String[] {"Ann"}, 2);
        shadowOf(Looper.getMainLooper()).idle();
        frames(1);
        layer = (GameLayer) InputManager.Instance.scene;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            renderer.onDrawFrame(null);
        }
    }

    @Test
    public void tableIsSetUpAndAShotAtTheCueBallRollsItIntoTheRedBall() {
        assertEquals(8, layer.ballRegistry.balls.size());
        assertEquals(9, layer.pocketCount);
        frames(60);
        assertEquals(TurnState.WaitingForCue, layer.turnController.turnState.state);
        Ball cue = layer.ballRegistry.getBallOnCueSpot();
        InputManager.Instance.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
        frames(1);
        assertEquals(State.Struck, cue.state.state);
        assertEquals(TurnState.BallsInPlay, layer.turnController.turnState.state);
        Ball red = null;
        for (Ball ball : layer.ballRegistry) if (ball.red) red = ball;
        float[] at = new float[4];
        red.body.getPosition(at);
        assertEquals(1.9f, at[2], 0.01f);
        frames(30);
        // GameLayer.onCollision moves a struck ball on to InGame when it meets another ball.
        assertEquals(TurnState.BallsInPlay, layer.turnController.turnState.state);
        assertEquals(State.InGame, cue.state.state);
        red.body.getPosition(at);
        assertTrue(at[2] > 2);
    }
}
