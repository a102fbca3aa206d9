package com.zalrolix.barbilliards;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.app.render.scene.InputManager;
import com.dalravik.central.AudioSingleton;
import com.zalrolix.barbilliards.game.TurnStateMachine.TurnState;
import com.zalrolix.barbilliards.graphics.ScoreIndicator;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.table.Ball;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The play jobs, each played from the start: shots and a whole game, aim and modes, pause, sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartPlayTest {
    // Screen places (800x480): the cue ball on its spot, the HUD's pause, D and spin buttons, the pause menu's
    // play and settings buttons.
    static final String CUE_BALL = "tap 400 240", PAUSE = "tap 754 45", D = "tap 46 434", SPIN = "tap 46 362",
            PLAY = "tap 718 434", SETTINGS = "tap 82 45";

    Start s;
    GameLayer layer;
    Game game;

    /** Launches, accepts the EULA and sets up a two-minute game for Robin. */
    void play() {
        s = new Start();
        s.launch();
        for (String step : new String[] {"frames 30", "tap 400 150", "positive", "tap 400 150", "click Player 1",
                "type Robin", "positive", "click 2 minutes", "positive", "frames 1"}) {
            s.step(step);
        }
        layer = (GameLayer) InputManager.Instance.scene;
        game = ReflectionHelpers.getField(layer, "gameState");
    }

    TurnState turn() {
        return layer.turnController.turnState.state;
    }

    /** Waits for the cue, and for its pulse at this point (ms) of the second: the strength is read at the tap. */
    void aim(int phase) {
        for (int i = 0; i < 5000 && (turn() != TurnState.WaitingForCue || (layer.getClock().getElapsed() + 1000 - phase) % 1000 >= 16); i++) {
            s.frames(1);
        }
    }

    /** Taps the cue ball at that strength and lets the balls roll until everything stops. */
    void shoot(int phase) {
        aim(phase);
        s.step(CUE_BALL);
        roll();
    }

    void roll() {
        for (int i = 0; i < 5000 && turn() == TurnState.BallsInPlay; i++) {
            s.frames(1);
        }
        s.frames(1);
    }

    @Test
    public void shotsDropBallsIntoPocketsForThePlayerOnTurnUntilTheGameEndsAfterTheTimeLimit() {
        play();
        // Turned left, the cue ball glances off the red ball into a pocket (the 50): Robin scores, shown over the
        // pocket. (Should the balls roll otherwise, another shot or two.)
        s.step("drag 600 240 504 240");
        for (int shot = 0; shot < 5 && game.currentPlayer().tally.pending == 0; shot++) {
            if (InputManager.Instance.state != null) {
                s.step("back");
            }
            aim(86);
            s.step(CUE_BALL);
            for (int i = 0; i < 5000 && game.currentPlayer().tally.pending == 0 && turn() == TurnState.BallsInPlay; i++) {
                s.frames(1);
            }
        }
        assertTrue(game.currentPlayer().tally.pending > 0);
        boolean shown = false;
        for (Object component : layer.getComponents()) {
            shown |= component instanceof ScoreIndicator;
        }
        assertTrue(shown);
        roll();
        // The break goes on until a shot scores nothing or fouls; then the turn passes, with "Robin's Turn!".
        for (int shot = 0; shot < 10 && turn() != TurnState.WaitingForNextPlayer; shot++) {
            shoot(86);
        }
        assertEquals(" (Robin's Turn!)", Start.menuLines(InputManager.Instance.state));
        s.step("back");
        // Time is up: from now on a ball that drops leaves the table, and the game ends when none is left.
        s.step("wait 125");
        for (int shot = 0; shot < 20 && turn() != TurnState.GameEnded; shot++) {
            if (InputManager.Instance.state != null) {
                s.step("back");
            }
            shoot(86);
        }
        assertEquals(TurnState.GameEnded, turn());
        int total = game.currentPlayer().tally.total;
        assertEquals(" (Robin: " + total + " | Robin won!)", Start.menuLines(InputManager.Instance.state));
        // The best total of this one-player game is kept as the high score (a black peg at the end may have
        // taken the total back to 0 since).
        assertTrue(game.topScore.score >= total);
        assertEquals(game.topScore.score > 0 ? "Robin" : null, Preferences.INSTANCE.prefs.getString("SCORE_1_PLAYER", null));
        assertEquals(game.topScore.score, Preferences.INSTANCE.prefs.getInt("SCORE_1_VALUE", 0));
    }

    @Test
    public void aShotThatKnocksTheBlackPegOverPassesTheTurnWithinTenSeconds() {
        play();
        // Straight up the table: the red ball knocks the black peg over. Balls and peg come to rest, and the turn
        // moves on, within 625 frames.
        aim(230);
        s.step(CUE_BALL);
        for (int i = 0; i < 625 && turn() == TurnState.BallsInPlay; i++) {
            s.frames(1);
        }
        assertTrue(ShadowToast.showedToast("Foul: Black peg, lose your entire score!"));
        assertEquals(TurnState.WaitingForNextPlayer, turn());
    }

    @Test
    public void draggingTurnsTheShotCameraAndTheDAndSpinButtonsLetItMoveTheBallOrTheEnglishPoint() {
        play();
        // The drag starts at its first move (580): 60 pixels of the 800-pixel screen turn the camera 13.5 degrees.
        s.step("drag 600 240 520 240");
        assertEquals(-13.5f, layer.shotCamera.getYawDegrees(), 0.01f);
        Ball cue = layer.ballRegistry.getBallOnCueSpot();
        s.step(D);
        assertEquals(CameraMode.DPOSITION, layer.state);
        // 75 pixels of a 3-unit screen width move the ball 0.28 to the right, within the D.
        s.step("drag 700 400 600 400");
        float[] at = new float[4];
        cue.body.getPosition(at);
        assertEquals(0.28125f, at[0], 0.001f);
        s.step(SPIN);
        assertEquals(CameraMode.ENGLISH, layer.state);
        // Up and right of the middle: the english point, held within the unit circle.
        s.step("drag 400 240 500 180");
        assertEquals(0.7071f, layer.shotCamera.getOffsetX(), 0.001f);
        assertEquals(0.7071f, layer.shotCamera.getOffsetY(), 0.001f);
        s.step(SPIN);
        assertEquals(CameraMode.SHOT, layer.state);
        // Struck, the ball goes off where the camera looks: up the table and to the left.
        aim(86);
        s.step(CUE_BALL);
        s.step("frames 5");
        cue.body.getPosition(at);
        assertTrue(at[0] < 0.2f && at[2] > 0.4f);
    }

    @Test
    public void thePauseButtonTheActivitysPauseAndTheOptionsMenuStopTheClockUnderThePauseMenu() {
        play();
        for (String pause : new String[] {PAUSE, "pause", "menu"}) {
            s.step(pause);
            if (pause.equals("pause")) {
                s.step("resume");
            }
            s.step("frames 1");
            assertEquals(" (Robin's Turn!)", Start.menuLines(InputManager.Instance.state));
            long at = layer.getClock().getElapsed();
            s.step("wait 3");
            assertEquals(at, layer.getClock().getElapsed());
            // Play or back closes the menu, and the clock runs again.
            s.step(pause.equals(PAUSE) ? PLAY : "back");
            s.step("frames 1");
            assertNull(InputManager.Instance.state);
            s.step("wait 1");
            assertTrue(layer.getClock().getElapsed() > at + 1000);
        }
    }

    /** Robolectric's SoundPool gives every sound loaded from an asset file the id 0; a device numbers them. */
    @Implements(SoundPool.class)
    public static class NumberedSoundPool extends ShadowSoundPool {
        private int loaded;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            return ++loaded;
        }
    }

    /** The sounds that SoundPool played since the last call, by asset name. */
    static List<String> played() {
        Object backend = ReflectionHelpers.getField(AudioSingleton.INSTANCE.getAudio(), "backend");
        SoundPool pool = ReflectionHelpers.getField(backend, "soundPool");
        Map<String, Integer> loaded = ReflectionHelpers.getField(backend, "loadedSounds");
        List<String> names = new ArrayList<>();
        for (ShadowSoundPool.Playback playback : ReflectionHelpers.<List<ShadowSoundPool.Playback>>getField(shadowOf(pool), "playedSounds")) {
            for (Map.Entry<String, Integer> sound : loaded.entrySet()) {
                if (sound.getValue() == playback.soundId && !names.contains(sound.getKey())) {
                    names.add(sound.getKey());
                }
            }
        }
        shadowOf(pool).clearPlayed();
        return names;
    }

    @Test
    @Config(shadows = NumberedSoundPool.class)
    public void theClockBallOnBallAndBallOnPegArePlayedThroughSoundPoolAndNoneWithSoundEffectsOff() {
        play();
        // Straight up the table: the cue ball hits the red ball, and the red ball knocks the black peg over.
        shoot(230);
        assertTrue(ShadowToast.showedToast("Foul: Black peg, lose your entire score!"));
        assertEquals(asList("ticking.ogg", "ballOnBall.ogg", "ballOnPeg.ogg"), played());
        // Sound effects off in the options screen, opened from the "Robin's Turn!" menu.
        s.step(SETTINGS);
        s.step("click Sound effects");
        s.step("back");
        s.step("back");
        // They stay off when the activity pauses and resumes.
        s.step("pause");
        s.step("resume");
        s.step("back");
        // The next shot hits a ball (no "You must hit a ball" foul), silently.
        shoot(86);
        assertFalse(ShadowToast.showedToast("Foul: You must hit a ball, lose your break!"));
        assertEquals(asList(), played());
    }
}
