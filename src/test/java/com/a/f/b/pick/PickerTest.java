/*
 * Every entry uses the same unit square, so the entries are stacked, and each pick at y 0.5 lands
 * on all of them unless x falls outside 0 to 1. A plain Updatable entry logs only taps, while a
 * PickListener entry logs hit, move and tap. Every call is appended to one list in the order it
 * happens and compared at the end, which shows both which entries a picker reached and through
 * which callback.
 */
package com.a.f.b.pick;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.app.render.scene.DefaultScene;
import com.app.render.scene.Pointer;
import com.app.render.scene.SceneEntry;
import com.app.render.scene.Updatable;
import com.lannonia.gl.Quad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Which entry a pick reaches, and through which callback. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private static final int DOWN = 0, UP = 1, MOVE = 2;
    private final ArrayList<String> calls = new ArrayList<>();
    private final DefaultScene scene = new DefaultScene();
    private final List<SceneEntry> entries = new ArrayList<>();
    /**
     * All entries share this one square, so entries added later sit over earlier ones in the same
     * place.
     */
    private final Quad square = new Quad(0, 0, 1, 1, (byte) 0);

    private void tap(final String name) {
        entries.add(scene.addEntry(square, new Updatable() {
            @Override public void onTap() { calls.add(name + " tap"); }
        }));
    }

    private void listener(final String name) {
        entries.add(scene.addEntry(square, new PickListener() {
            @Override public void onTap() { calls.add(name + " tap"); }
            @Override public void onHit(Pointer p) { calls.add(name + " hit"); }
            @Override public void onMove(Pointer p) { calls.add(name + " move"); }
        }));
    }

    private void pick(Picker picker, float x, int action) {
        picker.pick(scene, entries, x, 0.5f, 10, 20, action);
    }

    @Test
    public void lastHitReachesOnlyTheTopmostEntry() {
        // Here DOWN reaches b as a hit, MOVE as a move and UP as a tap; a, added earlier, gets
        // nothing.
        listener("a");
        listener("b");
        pick(LastHitPicker.INSTANCE, 0.5f, DOWN);
        pick(LastHitPicker.INSTANCE, 0.5f, MOVE);
        pick(LastHitPicker.INSTANCE, 0.5f, UP);
        tap("c");
        // c is now topmost and has only onTap, so DOWN yields "c tap" and MOVE yields nothing.
        pick(LastHitPicker.INSTANCE, 0.5f, DOWN);
        pick(LastHitPicker.INSTANCE, 0.5f, MOVE);
        assertEquals(asList("b hit", "b move", "b tap", "c tap"), calls);
    }

    @Test
    public void firstHitReachesEveryEntryUntilTheSceneIsDone() {
        tap("a");
        listener("b");
        // MOVE reaches only b, because a has no move callback.
        pick(FirstHitPicker.INSTANCE, 0.5f, MOVE);
        // DOWN reaches a and then b, both as taps, in the order they were added.
        pick(FirstHitPicker.INSTANCE, 0.5f, DOWN);
        scene.dispose();
        // After dispose, the same DOWN reaches a alone.
        pick(FirstHitPicker.INSTANCE, 0.5f, DOWN);
        assertEquals(asList("b move", "a tap", "b tap", "a tap"), calls);
    }

    @Test
    public void edgesCountAsHitsAndOutsideIsIgnored() {
        tap("a");
        // x of 1 and 0 lie on the square's edges and each count as a tap. 1.01 and -0.01 lie just
        // outside and log nothing, which leaves two taps.
        pick(LastHitPicker.INSTANCE, 1f, DOWN);
        pick(FirstHitPicker.INSTANCE, 0f, DOWN);
        pick(LastHitPicker.INSTANCE, 1.01f, DOWN);
        pick(FirstHitPicker.INSTANCE, -0.01f, DOWN);
        assertEquals(asList("a tap", "a tap"), calls);
    }
}
