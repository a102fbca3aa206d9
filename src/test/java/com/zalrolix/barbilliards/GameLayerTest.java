/*
 * Starts a real game through BarActivity.onNamesChosen in a Robolectric host, with the app's
 * renderer drawing 800x480 frames and the main looper advanced 20 ms before each one. Tests reach
 * into GameLayer's private fields by reflection and fake play by calling onCollision directly and
 * moving bodies below the bed, rather than waiting for physics. waitFor, shoot and sink rely on
 * each frame advancing the turn state machine, and scores are read from the Game and from the
 * shared preferences. Setup must make the activity, preferences, view and renderer ready before
 * onNamesChosen, and the first frame then makes the game's scene current.
 */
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
import com.lannonia.gl.RenderQueue;
import com.lannonia.gl.SceneGlRenderer;
import com.zalrolix.barbilliards.game.BallStateMachine.State;
import com.zalrolix.barbilliards.menus.MainMenu;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.table.Peg;
import com.zalrolix.barbilliards.table.PegSet;
import com.zalrolix.barbilliards.table.Pocket;
import com.zalrolix.barbilliards.table.PocketSet;
import com.zalrolix.barbilliards.game.TurnStateMachine.TurnState;
import com.zalrolix.barbilliards.table.Ball;
import com.zalrolix.barbilliards.table.BallSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** A game as BarActivity.onNamesChosen starts it, drawn frame by frame by the app's renderer. */
@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {
    /** Plays the GL thread: posted work runs at once. */
    static final class DirectView extends GLSurfaceView {
        DirectView(Context c) { super(c); }
        /**
         * Running posted work inline means GL work requested during a test finishes before the
         * call returns.
         */
        @Override public void queueEvent(Runnable r) { r.run(); }
    }

    public static final class Host extends GameActivity {
        public Host() { super(false); }
        /**
         * No renderer of the activity's own; the tests draw through the one startGame builds.
         */
        @Override protected GLSurfaceView.Renderer createRenderer() { return null; }
    }

    GLSurfaceView.Renderer renderer;
    GameLayer layer;

    Game game;

    void startGame(int minutes, String... names) throws Exception {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // 0x20000 tells the activity the device offers OpenGL ES 2.0.
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Host host = controller.create().get();
        // Scores are written to these preferences, which the time-limit test reads back.
        Preferences.INSTANCE.prefs = host.getSharedPreferences("colt_barbilliards", Context.MODE_PRIVATE);
        GlViewHolder.view = new DirectView(host);
        renderer = new SceneGlRenderer(host, InputManager.Instance, new TextureManager.TextureBuilder(host));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        Robolectric.buildActivity(BarActivity.class).get().onNamesChosen(names, minutes);
        // Runs the work onNamesChosen posted to the main thread, then one frame makes the
        // requested GameLayer the scene.
        shadowOf(Looper.getMainLooper()).idle();
        frames(1);
        layer = (GameLayer) InputManager.Instance.scene;
        game = field(layer, "gameState");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    void waitFor(TurnState state) {
        // At most 300 frames, 6 seconds of looper time, before the assertion reports the state
        // reached.
        for (int i = 0; i < 300 && layer.turnController.turnState.state != state; i++) frames(1);
        assertEquals(state, layer.turnController.turnState.state);
    }

    /** Taps the screen's centre, where the shot camera shows the ball on the cue spot. */
    Ball shoot() {
        waitFor(TurnState.WaitingForCue);
        // The cue ball is taken from the cue spot before the tap, which starts the shot.
        Ball cue = layer.ballRegistry.getBallOnCueSpot();
        InputManager.Instance.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
        frames(1);
        return cue;
    }

    /**
     * Counts the balls sunk so far, so each one is placed at a different spot below the bed.
     */
    int sunk;

    /** The ball touches the pocket, as Bullet reports it, then lies below the bed. */
    void sink(Ball ball, int value) throws Exception {
        // Awake, as a rolling ball is: Bullet reports contacts of moving balls only.
        ball.getRigidBody().activate();
        ball.getRigidBody().setActive(true);
        for (Pocket pocket : this.<PocketSet>field(layer, "pocketSet")) {
            // Pockets are matched by their number, the score value, so value picks the pocket the
            // ball falls into.
            if (pocket.number == value) layer.onCollision(ball.getRigidBody(), pocket.getRigidBody(), 0);
        }
        // sunk % 8 - 4 runs from -4 to 3 in x, at y -0.5, below the bed, and z 5.2.
        ball.body.getMotionState().reset(sunk++ % 8 - 4, -0.5f, 5.2f);
        ball.getRigidBody().reset();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // The looper is advanced before each draw so that timed main-thread work due in those
            // 20 ms runs first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            renderer.onDrawFrame(null);
        }
    }

    @Test
    public void tableIsSetUpAndAShotAtTheCueBallRollsItIntoTheRedBall() throws Exception {
        startGame(2, "Ann");
        assertEquals(8, layer.ballRegistry.balls.size());
        // Pockets and pegs are held in sets, and each set's balls list counts its members: 9
        // pockets and 3 pegs.
        assertEquals(9, this.<PocketSet>field(layer, "pocketSet").balls.size());
        assertEquals(3, this.<PegSet>field(layer, "pegs").balls.size());
        Ball cue = shoot();
        assertEquals(State.Struck, cue.state.state);
        assertEquals(TurnState.BallsInPlay, layer.turnController.turnState.state);
        float[] at = new float[4];
        red().body.getPosition(at);
        // Before the cue ball moves, the red ball sits at z 1.9.
        assertEquals(1.9f, at[2], 0.01f);
        frames(30);
        // GameLayer.onCollision moves a struck ball on to InGame when it meets another ball.
        assertEquals(TurnState.BallsInPlay, layer.turnController.turnState.state);
        assertEquals(State.InGame, cue.state.state);
        red().body.getPosition(at);
        // By now the red ball has been pushed beyond z 2.
        assertTrue(at[2] > 2);
    }

    Ball red() {
        for (Ball ball : layer.ballRegistry) if (ball.red) return ball;
        return null;
    }

    @Test
    public void aNewBallSetPlacesTheRedBallBeforeARackedWhite() throws Exception {
        startGame(2, "Ann");
        Ball white = layer.ballRegistry.balls.get(0);
        // The white is racked and the red taken out of play, so both are waiting to be placed.
        layer.ballRegistry.rackBall(white);
        red().setNotInPlay();
        BallSet set = new BallSet(null, null);
        set.add(white);
        set.add(red());
        // The red is chosen even though the white was added first.
        assertSame(red(), set.findBallToPlace());
    }

    @Test
    public void aShadowHidesWhenItsBallIsBeyondTheTableEnd() throws Exception {
        startGame(2, "Ann");
        RenderQueue.Node shadow = field(field(red(), "sceneComponent"), "shadowNode");
        assertTrue(shadow.visible);
        // z 15 puts the ball far beyond the table's end.
        red().body.getMotionState().reset(0, 0.28f, 15f);
        red().getRigidBody().reset();
        frames(1);
        assertFalse(shadow.visible);
    }

    @Test
    public void pocketScoresTheBreakGoesOnAndTheBlackPegPassesTheTurn() throws Exception {
        startGame(5, "Ann", "Bob");
        Ball cue = shoot();
        layer.onCollision(cue.getRigidBody(), red().getRigidBody(), 0);
        sink(red(), 200);
        sink(cue, 200);
        frames(1);
        // A red ball counts double.
        assertEquals(600, game.currentPlayer().tally.pending);
        waitFor(TurnState.WaitingForNextShot);
        // Pocketing balls continues the break, so Ann stays the current player.
        assertEquals("Ann", game.currentPlayer().name);

        Ball next = shoot();
        Peg black = null;
        for (Peg peg : this.<PegSet>field(layer, "pegs")) if (peg.black) black = peg;
        layer.onCollision(next.getRigidBody(), black.getRigidBody(), 0);
        // The knocked peg is laid back at its start, low on the bed and asleep, so it lies still
        // instead of moving about.
        black.body.getMotionState().reset(black.startPosition[0], 0.1f, black.startPosition[2]);
        black.getRigidBody().reset();
        black.getRigidBody().deactivate();
        sink(next, 10);
        frames(1);
        assertTrue(ShadowToast.showedToast("Foul: Black peg, lose your entire score!"));
        // The foul wipes Ann's pending score to 0 and hands the turn to Bob.
        waitFor(TurnState.WaitingForNextPlayer);
        assertEquals(0, game.players.get(0).tally.pending);
        assertEquals("Bob", game.currentPlayer().name);
        frames(1);
        assertTrue(InputManager.Instance.state instanceof MainMenu);
    }

    @Test
    public void afterTheTimeLimitPocketedBallsLeaveUntilTheGameEndsAndTheBestIsKept() throws Exception {
        startGame(2, "Ann");
        waitFor(TurnState.WaitingForCue);
        // Two minutes on the main looper passes the game's 2-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        for (int shot = 0; shot < 4; shot++) {
            Ball cue = shoot();
            // Iterates over a copy, so changes to the registry during the loop do not disturb the
            // iteration.
            for (Ball ball : new ArrayList<>(layer.ballRegistry.balls)) {
                if (ball != cue && ball.state.state == State.InGame) {
                    layer.onCollision(cue.getRigidBody(), ball.getRigidBody(), 0);
                    sink(ball, 200);
                }
            }
            sink(cue, 200);
            frames(1);
            // Once the time is up, pocketed balls leave the table: after shots 0 to 3 the count
            // goes 8, 6, 4, 2, 0.
            assertEquals(6 - 2 * shot, layer.ballRegistry.balls.size());
        }
        waitFor(TurnState.GameEnded);
        // Red once, doubled, and seven whites, all in the 200 pocket, in one break.
        assertEquals(1800, game.players.get(0).tally.total);
        assertEquals("Ann", Preferences.INSTANCE.prefs.getString("SCORE_1_PLAYER", null));
        // The best score is saved with the player's name in slot 1, and slot 6 holds the same
        // value.
        assertEquals(1800, Preferences.INSTANCE.prefs.getInt("SCORE_1_VALUE", 0));
        assertEquals(1800, Preferences.INSTANCE.prefs.getInt("SCORE_6_VALUE", 0));
    }
}
