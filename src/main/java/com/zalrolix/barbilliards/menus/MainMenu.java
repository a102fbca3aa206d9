/*
 * Builds the main menu scene in its constructor. It has a play button, the shared exit button with
 * the abandon confirmation, a settings button, and an optional vertically centred column of
 * high-score labels. The play button's action is fixed at construction from endState: after
 * GameEnded it starts a fresh GameScreen without its exit button, and otherwise it calls
 * requestState(null). The settings button launches OptionsActivity through MainThread, and its
 * callback reapplies the stored preferences afterwards.
 */
package com.zalrolix.barbilliards.menus;

import android.content.Intent;

import com.app.MainThread;
import com.app.ResultCallback;
import com.dalravik.central.AudioSingleton;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.SplitGeometry;
import com.lannonia.gl.Viewport;
import com.app.render.scene.InputManager;
import com.app.render.scene.Pointer;
import com.app.render.scene.Updatable;
import com.a.f.b.draw.MatrixNode;
import com.a.f.b.pick.LastHitPicker;
import com.a.f.b.pick.PickListener;
import com.app.render.transition.SlideTransition;
import com.zalrolix.AppContext;
import com.zalrolix.LaunchActivityTask;
import com.zalrolix.barbilliards.AppState;
import com.zalrolix.barbilliards.GameFlags;
import com.zalrolix.barbilliards.OptionsActivity;
import com.zalrolix.barbilliards.Preferences;
import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.game.TurnStateMachine;
import com.zalrolix.barbilliards.game2.GameScreen;
import com.zalrolix.barbilliards.scene.NameLabel;
import com.zalrolix.barbilliards.sound.SoundEffects;

public final class MainMenu extends MenuScreen {

    private final TurnStateMachine.TurnState endState;

    public MainMenu(String[] highScores, final TurnStateMachine.TurnState endState) {
        this.endState = endState;
        // This is evaluated once, so the play button keeps this behaviour even if the game's state
        // changes later.
        final boolean gameEnded = this.endState == TurnStateMachine.TurnState.GameEnded;

        Quad button = Viewport.Instance.projection.aligned(0.02f, 0.02f, 0.3f, 0.15f, 2, 2);
        addEntry(button, new PickListener() {
            @Override
            public final void onTap() {
                if (gameEnded) {
                    GameScreen ui = new GameScreen(AppState.Instance.completionListener, false);
                    InputManager.Instance.requestScene(ui);
                }
                else {
                    InputManager.Instance.requestState(null);
                }
            }

            @Override
            public final void onHit(Pointer pointer) {
            }

            @Override
            public final void onMove(Pointer pointer) {

            }
        });

        SlideTransition slideTransition = new SlideTransition(0, 2);

        // The button quad is split in two: the background uses its upper geometry and the icon its
        // lower. The background mesh is added twice, once in the sprite pass with the default
        // state and once in the UI pass with the dimmed style.
        Mesh background = new Mesh(SplitGeometry.upper(button), R.raw.mi_background, "Background");
        components.add(new MatrixNode(background, 1, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState, slideTransition, true, (byte) 0));

        Mesh backMesh = new Mesh(SplitGeometry.lower(button), R.raw.og_play, "Settings");
        RenderState style = new RenderState();
        style.blended = true;
        style.colour = dimmedColor;
        MatrixNode inactiveBg = new MatrixNode(background, 1, RenderContext.Instance.uiPass, style, slideTransition, false, (byte) 0);
        MatrixNode back = new MatrixNode(backMesh, 4001, RenderContext.Instance.uiPass, style, slideTransition, false, (byte) 0);

        components.add(inactiveBg);
        components.add(back);

        RenderState testModeStyle = RenderContext.Instance.defaultState;
        GameFlags.isTestMode();
        RenderState demoModeStyle = RenderContext.Instance.defaultState;
        GameFlags.isTestMode();

        // This scene is both the pick scene and the drawing scene here, and confirm true makes
        // exit ask before abandoning the game.
        addMenuButtons(this, this, true);

        final Quad settingsButton = Viewport.Instance.projection.aligned(0.02f, 0.02f, 0.3f, 0.15f, 1, 1);
        addEntry(settingsButton, new Updatable() {
            @Override
            public final void onTap() {
                // The options screen is launched through LaunchActivityTask on MainThread. onResult
                // reapplies the stored preferences afterwards.
                final Intent settings = new Intent(AppContext.instance.host.getContext(), OptionsActivity.class);
                AppContext appContext = AppContext.instance;
                ResultCallback onSettingsSaved = new ResultCallback() {
                    @Override
                    public final void onResult() {
                        AppContext.instance.adsEnabled = Preferences.INSTANCE.prefs.getBoolean("vibrate", true);

                        // The sound-effects preference defaults to true when unset. Enabling it
                        // also re-registers SoundEffects with the engine, while disabling only
                        // calls setEnabled(false).
                        boolean enableSfx = Preferences.INSTANCE.prefs.getBoolean("sfx", true);
                        AudioSingleton.INSTANCE.getAudio().setEnabled(enableSfx);
                        if (enableSfx) {
                            SoundEffects.instance.addToEngine();
                        }
                    }
                };
                MainThread.post(new LaunchActivityTask(appContext, onSettingsSaved, settings));
            }
        });

        // The settings button gets its own transition, with 3 where the play button used 2.
        slideTransition = new SlideTransition(0, 3);

        background = new Mesh(SplitGeometry.upper(settingsButton), R.raw.mi_background, "Background");
        components.add(new MatrixNode(background, 1, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState, slideTransition, true, (byte) 0));

        Mesh settingsMesh = new Mesh(SplitGeometry.lower(settingsButton), R.raw.settings, "Settings");
        style = new RenderState();
        style.blended = true;
        style.colour = dimmedColor;
        inactiveBg = new MatrixNode(background, 1, RenderContext.Instance.uiPass, style, slideTransition, false, (byte) 0);
        MatrixNode settingsIcon = new MatrixNode(settingsMesh, 4001, RenderContext.Instance.uiPass, style, slideTransition, false, (byte) 0);

        components.add(inactiveBg);
        components.add(settingsIcon);

        setPicker(LastHitPicker.INSTANCE);

        if (highScores != null) {
            // The labels are centred around the middle of the 0..1 range, with 0.1 steps. With
            // three scores, start = (1 - 0.3) / 2 = 0.35, giving 0.35, 0.45 and 0.55. A null array
            // adds nothing, and more than ten scores would make the start negative.
            float startFraction = (1 - highScores.length * 0.1f) / 2;
            for (int i = 0; i < highScores.length; ++i) {
                String text = highScores[i];
                NameLabel label = new NameLabel(text, startFraction + i * 0.1f);
                components.add(label);
            }
        }
    }
}
