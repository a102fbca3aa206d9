/*
 * Drives a real SceneGlRenderer, sized 800x480, against the shared InputManager singleton, and
 * records in one list the order in which components are prepared and drawn and touch callbacks
 * arrive. Touches and scene or state requests are only queued, and take effect on the next
 * onDrawFrame, which the tests show by asserting before and after a frame. Setup clears the
 * singleton's scene first, because the singleton outlives each test. A GLES20 shadow keeps the
 * last world matrix uploaded, so one test can check what a node's transform becomes.
 */
package com.app.render.scene;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.a.f.b.draw.DrawableBase;
import com.a.f.b.pick.LastHitPicker;
import com.a.f.b.pick.PickListener;
import com.a.f.texture.TextureManager;
import com.lannonia.gl.SceneGlRenderer;
import com.app.gl.GameActivity;
import com.lannonia.gl.GlViewHolder;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.Viewport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;

/** A frame and the touches it hands on, driven through the app's renderer and InputManager. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    /**
     * The singleton keeps its scene, state and queued touches between tests, which is why setUp
     * resets it.
     */
    private final InputManager input = InputManager.Instance;
    /**
     * Recorder, Menu and the menu's entry all append here, so one assertion checks both which
     * callbacks ran and their order.
     */
    private final ArrayList<String> calls = new ArrayList<>();
    private GLSurfaceView.Renderer renderer;

    /** Plays the GL thread: posted work runs at once. */
    static final class DirectView extends GLSurfaceView {
        DirectView(Context c) { super(c); }
        /**
         * Running the Runnable inline makes work meant for the GL thread finish before queueEvent
         * returns, so assertions can follow straight after.
         */
        @Override public void queueEvent(Runnable r) { r.run(); }
    }

    public static final class HostActivity extends GameActivity {
        public HostActivity() { super(false); }
        /**
         * Returning null means the activity supplies no renderer, and the test draws only through
         * the one built in setUp.
         */
        @Override protected GLSurfaceView.Renderer createRenderer() { return null; }
    }

    /**
     * Logs each callback as a short string; onHit and onMove include the pointer's coordinates, so
     * the touch test can check what reached the entry.
     */
    final class Recorder extends DrawableBase implements PickListener {
        @Override public void initialize(FrameState f) { calls.add("prepare"); }
        @Override public void apply(FrameState f) { calls.add("draw"); }
        @Override public void onTap() { calls.add("up"); }
        @Override public void onHit(Pointer p) { calls.add("down " + p.x + "," + p.y); }
        @Override public void onMove(Pointer p) { calls.add("move " + p.x + "," + p.y); }
    }

    final class Menu extends BaseScene implements ActiveScene {
        /**
         * The entry covers the whole projection, so any touch inside the viewport reaches the
         * menu's tap action.
         */
        Menu() { addEntry(Viewport.Instance.projection, () -> calls.add("menu tap")); }
        /**
         * Requesting a null state asks for the menu to close, and it only closes on the next
         * frame; returning true reports the back key as handled.
         */
        @Override public boolean onBackPressed() { InputManager.Instance.requestState(null); return true; }
    }

    /** Every uniform is found, at its name's hash; keeps the last world_matrix sent. */
    @Implements(GLES20.class)
    public static class UniformGl extends ShadowGLES20 {
        /**
         * Static because shadow methods are static; the clone keeps the values as they were sent,
         * even if the caller reuses its array.
         */
        static float[] world;

        @Implementation
        protected static int glGetUniformLocation(int program, String name) { return name.hashCode(); }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            if (location == "world_matrix".hashCode()) world = value.clone();
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The view must be in place before the renderer is built and before any test posts work
        // through it.
        GlViewHolder.view = new DirectView(context);
        input.requestScene(null);
        // A request alone only queues the change; applying it here drops any scene left over from
        // an earlier test.
        input.applyPendingChanges();
        renderer = new SceneGlRenderer(context, input, new TextureManager.TextureBuilder(context));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
    }

    /**
     * The recorder is added both as a component, so it is prepared and drawn, and as an entry over
     * the whole projection, so every touch lands on it; the scene only becomes current on the next
     * frame.
     */
    private DefaultScene showTable(Recorder recorder) {
        DefaultScene table = new DefaultScene();
        table.setPicker(LastHitPicker.INSTANCE);
        table.getComponents().add(recorder);
        table.addEntry(Viewport.Instance.projection, recorder);
        input.requestScene(table);
        return table;
    }

    private void touch(int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, and x and y
        // are pixels on the 800x480 surface.
        input.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void frameMakesRequestedSceneCurrentAndDrawsIt() {
        DefaultScene table = showTable(new Recorder());
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        assertSame(table, input.scene);
        // prepare runs once, when the scene first becomes current, and draw runs on every frame,
        // so two frames give one prepare and two draws.
        assertEquals(asList("prepare", "draw", "draw"), calls);
    }

    @Test
    public void touchesReachTheEntryOnTheNextFrame() {
        showTable(new Recorder());
        renderer.onDrawFrame(null);
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        touch(MotionEvent.ACTION_MOVE, 120, 60);
        touch(MotionEvent.ACTION_UP, 120, 60);
        // onTouchEvent only queues the touches; nothing reaches the entry until the renderer draws
        // a frame.
        assertTrue(calls.isEmpty());
        renderer.onDrawFrame(null);
        // The queued touches are delivered in order before the frame's draw, and the up is
        // reported as a tap.
        assertEquals(asList("down 100,50", "move 120,60", "up", "draw"), calls);
    }

    @Test
    public void menuTakesTouchesAndBackClosesIt() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 encodes OpenGL ES 2.0, with the major version in the upper 16 bits, which the
        // activity needs to see in the device configuration.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        GameActivity host = controller.create().get();
        DefaultScene table = showTable(new Recorder());
        Menu menu = new Menu();
        input.requestState(menu);
        renderer.onDrawFrame(null);
        calls.clear();
        touch(MotionEvent.ACTION_DOWN, Viewport.Instance.width / 2, Viewport.Instance.height / 2);
        renderer.onDrawFrame(null);
        // While the menu is the state it takes the touch, so the table's recorder gets no down,
        // yet the table is still drawn.
        assertEquals(asList("menu tap", "draw"), calls);

        // The back key goes through the activity to the menu's onBackPressed; its null state
        // request is applied on the following frame, which disposes the menu and leaves the table
        // as the scene.
        assertTrue(host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        renderer.onDrawFrame(null);
        assertNull(input.state);
        assertTrue(menu.isDisposed());
        assertSame(table, input.scene);
    }

    @Test
    @Config(shadows = UniformGl.class)
    public void nodeAddedWithIdentityTransformDrawsWithIdentityWorldMatrix() {
        DefaultScene table = new DefaultScene();
        table.getComponents().add(new DrawableBase() {
            @Override public void initialize(FrameState f) {
                // The node is given the frame's own transform, unchanged, so the matrix uploaded
                // for it should be the identity.
                f.selectQueue(false).addNode(1, new Mesh(new Quad(0, 0, 1, 1)), f.transform, RenderContext.Instance.postPass, null);
            }
            @Override public void apply(FrameState f) { }
        });
        input.requestScene(table);
        renderer.onDrawFrame(null);
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        assertArrayEquals(identity, UniformGl.world, 0);
    }
}
