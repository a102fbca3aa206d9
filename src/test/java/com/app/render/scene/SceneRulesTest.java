/*
 * Checks InputManager's pending-change rules on the singleton directly, with no renderer: scene
 * and state requests take effect only when applyPendingChanges runs, at which point listeners are
 * notified, the old scene is disposed and an active state pauses the scene's clock. Touches are
 * queued in pixels and mapped into projection space, with y up, when dispatchTouches runs, and are
 * dropped if no scene is current. BaseScene.render is checked for deferring the detach of removed
 * parts and for drawing parts added during the same render.
 */
package com.app.render.scene;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.a.f.b.draw.DrawableBase;
import com.lannonia.gl.DisplayId;
import com.lannonia.gl.Quad;
import com.lannonia.gl.Viewport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

/** How InputManager swaps scenes and states and routes touches, and how BaseScene renders. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
    private final InputManager input = InputManager.Instance;
    private final ArrayList<String> calls = new ArrayList<>();

    /**
     * Logs its name when drawn and its name plus " detached" when detached, so the render test can
     * show when each happens.
     */
    class Part extends DrawableBase {
        final String name;
        Part(String name) { this.name = name; }
        @Override public void apply(FrameState f) { calls.add(name); }
        @Override public void detach() { calls.add(name + " detached"); }
    }

    final class Menu extends BaseScene implements ActiveScene {
        /**
         * Being an ActiveScene, this state pauses the current scene's clock for as long as it is
         * set.
         */
        @Override public boolean onBackPressed() { return true; }
    }

    @Before
    public void setUp() {
        // Touch mapping depends on the viewport size, so it is fixed here at 800x480, giving a
        // projection 800/480, about 1.67, wide.
        Viewport.Instance.setSize(800, 480);
        input.requestScene(null);
        input.applyPendingChanges();
        // The listener list belongs to the singleton, so listeners added by earlier tests are
        // removed before each test.
        input.listeners.items.items.clear();
    }

    private void touch(int action, float x, float y) {
        input.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void swapsDisposeTheOldSceneAndMenusPauseTheClock() {
        DefaultScene first = new DefaultScene(), second = new DefaultScene();
        // Called once per applied change with the scene and state; it records whether the scene is
        // the second one and whether a state is set.
        input.listeners.items.items.add((s, m) -> calls.add((s == second) + " " + (m != null)));
        input.requestScene(first);
        input.applyPendingChanges();
        input.requestScene(second);
        input.requestState(new Menu());
        // Two requests made before one apply reach the listener as a single change, "true true".
        input.applyPendingChanges();
        assertTrue(first.isDisposed());
        // A disposed scene renders nothing and returns null.
        assertNull(first.render(new DisplayId()));
        assertSame(input, second.host);
        long paused = second.getClock().getElapsed();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // With the menu set the clock stands still, so 500 ms later the elapsed time has not
        // changed.
        assertEquals(paused, second.getClock().getElapsed());
        input.requestState(null);
        input.applyPendingChanges();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        // After the menu is cleared the clock runs again, and only the 500 ms after that count.
        assertEquals(paused + 500, second.getClock().getElapsed());
        assertEquals(asList("false false", "true true", "true false"), calls);
    }

    @Test
    public void touchesMapFromPixelsWithYUpAndAreDroppedWithoutATarget() {
        touch(MotionEvent.ACTION_DOWN, 700, 50);
        // With no scene current this touch is dropped, so the later dispatch with a scene set
        // delivers nothing.
        input.dispatchTouches();
        DefaultScene scene = new DefaultScene();
        // Upper right: x 0.5..0.83 of a 1.67 wide projection, y 0.25..0.5.
        scene.addEntry(new Quad(0.5f, 0.25f, 0.33f, 0.25f, (byte) 0), () -> calls.add("tap"));
        input.requestScene(scene);
        input.applyPendingChanges();
        input.dispatchTouches();
        assertTrue(calls.isEmpty());
        // With the projection centred on the origin and 1 high, (700, 50) maps to about (0.625,
        // 0.396), inside the quad; (500, 50) gives x about 0.21, too far left, and (700, 430)
        // gives y about -0.40, below it, because pixel y grows downward.
        touch(MotionEvent.ACTION_DOWN, 500, 50);
        touch(MotionEvent.ACTION_DOWN, 700, 430);
        touch(MotionEvent.ACTION_DOWN, 700, 50);
        input.dispatchTouches();
        assertEquals(asList("tap"), calls);
    }

    @Test
    public void releaseNotifiesEntriesButFirstHitDoesNotPickIt() {
        DefaultScene scene = new DefaultScene();
        scene.addEntry(Viewport.Instance.projection, new Tickable() {
            @Override public void onRelease() { calls.add("release"); }
            @Override public void onTap() { calls.add("tap"); }
        });
        input.requestScene(scene);
        input.applyPendingChanges();
        // An up with no earlier down reaches onRelease, but a tap needs a hit first, so onTap is
        // not called.
        touch(MotionEvent.ACTION_UP, 400, 240);
        input.dispatchTouches();
        assertEquals(asList("release"), calls);
    }

    @Test
    public void renderDetachesRemovedPartsAndDrawsPartsAddedMeanwhile() {
        final DefaultScene scene = new DefaultScene();
        final Part late = new Part("late");
        Part gone = new Part("gone");
        scene.getComponents().add(gone);
        scene.getComponents().add(new Part("adder") {
            @Override public void apply(FrameState f) {
                super.apply(f);
                if (!scene.getComponents().contains(late)) scene.getComponents().add(late);
            }
        });
        // Parts added while the scene renders are drawn in that same render: gone, adder, then
        // late.
        scene.render(new DisplayId());
        // remove only marks the part; its detach runs at the start of the next render, before any
        // drawing.
        scene.remove(gone);
        scene.render(new DisplayId());
        assertEquals(asList("gone", "adder", "late", "gone detached", "adder", "late"), calls);
    }
}
