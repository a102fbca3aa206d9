/*
 * Builds the in-game HUD lazily, on the first onPrepare. The HUD is a pause button that calls
 * gameLayer.updateHud, one ScoreLabel per player, a ScoreDivider, an inert corner area and two
 * camera-mode buttons. addEntry is overridden, so every touch area, including those created in
 * ModeButton.layout, lands on gameLayer, while the meshes are added to this scene's components.
 * Tapping a mode button toggles gameLayer.state between that mode and SHOT, and selectMode then
 * recolours the buttons.
 */
package com.zalrolix.barbilliards.menus;

import com.lannonia.gl.Mesh;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.Viewport;
import com.app.render.scene.FrameState;
import com.app.render.scene.SceneEntry;
import com.app.render.scene.Updatable;
import com.a.f.b.draw.MatrixNode;
import com.app.render.transition.SlideTransition;
import com.zalrolix.barbilliards.CameraMode;
import com.zalrolix.barbilliards.GameLayer;
import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.scene.ScoreDivider;
import com.zalrolix.barbilliards.scene.ScoreLabel;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;

/**
 * In-game overlay. Its touch areas are registered on gameLayer, not on this scene.
 */
public final class InGameMenu extends ColorScheme {
    /**
     * onPrepare returns early once this is set. Without the guard, a repeated call would register
     * duplicate touch areas and components.
     */
    private boolean initialized;

    final GameLayer gameLayer;

    private final ModeButton[] modeButtons = new ModeButton[2];

    private final Game match;

    public InGameMenu(GameLayer gameLayer, Game match) {
        this.gameLayer = gameLayer;
        this.match = match;
    }

    /**
     * Routes every entry to gameLayer, including those added by ModeButton.layout.
     */
    @Override
    public final SceneEntry addEntry(Quad quad, Updatable state) {
        return gameLayer.addEntry(quad, state);
    }

    @Override
    protected final void onPrepare(FrameState frame) {
        super.onPrepare(frame);

        if (initialized) {
            return;
        }

        // The same quad is the pause button's touch area and also the shape of its background and
        // icon meshes.
        Quad button = Viewport.Instance.projection.aligned(0.02f, 0.02f, 0.15f, 0.15f, 2, 1);

        addEntry(button, new Updatable() {
            @Override
            public final void onTap() {
                gameLayer.updateHud();
            }
        });

        SlideTransition slideTransition = new SlideTransition(200, 0);

        Mesh background = new Mesh(button, R.raw.mi_background, "Background");
        components.add(new MatrixNode(background, 1, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState, slideTransition, true, (byte) 0));

        RenderState style = new RenderState();
        style.blended = true;
        style.colour = dimmedColor;

        Mesh backMesh = new Mesh(button, R.raw.og_pause, "Pause button");
        MatrixNode back = new MatrixNode(backMesh, 4001, RenderContext.Instance.uiPass, style, slideTransition, true, (byte) 0);
        components.add(back);

        int slot = 0;
        // Labels are spaced 0.08 apart from 0.05, so two players sit at 0.05 and 0.13.
        for (Player player : match.players) {
            components.add(new ScoreLabel(match, player, 0.05f + slot * 0.08f));
            ++slot;
        }

        components.add(new ScoreDivider(match));

        final Quad cornerArea = Viewport.Instance.projection.aligned(0, 0, 0.23f, 0.23f, 1, 2);

        // Corner touch area that does nothing when pressed
        addEntry(cornerArea, new Updatable() {
            @Override
            public final void onTap() {
            }
        });

        // BUTTONS
        modeButtons[0] = new ModeButton(CameraMode.DPOSITION);
        // Slot offsets the button by slot * 0.15, its own height, so slot 0 starts at 0.02 and
        // slot 1 at 0.17, stacked with no gap.
        modeButtons[0].layout(0, R.raw.mode_d);
        modeButtons[1] = new ModeButton(CameraMode.ENGLISH);
        modeButtons[1].layout(1, R.raw.mode_english);

        initialized = true;
    }

    /**
     * Only the button whose mode equals cameraMode turns white, and the others are dimmed. SHOT
     * matches neither button, so both are dimmed. It needs both array slots filled by onPrepare
     * first, since the loop dereferences each element.
     */
    protected final void selectMode(CameraMode cameraMode) {
        cameraMode.toString();
        for (ModeButton button : modeButtons) {
            button.style.colour = cameraMode == button.mode ? whiteColor : dimmedColor;
        }
    }

    private final class ModeButton {
        final CameraMode mode;

        public ModeButton(CameraMode mode) {
            this.mode = mode;
        }

        private MatrixNode sprite;
        /**
         * Each button has its own RenderState, and its sprite draws with it. Changing style.colour
         * in selectMode therefore recolours only that button. It starts dimmed.
         */
        RenderState style;

        protected final void layout(int slot, int resource) {
            final Quad button = Viewport.Instance.projection.aligned(0.02f, 0.02f + slot * 0.15f, 0.15f, 0.15f, 1, 2);

            addEntry(button, new Updatable() {
                @Override
                public final void onTap() {
                    // Tapping the active mode again turns it off and returns to SHOT. Tapping the
                    // other mode switches to it directly.
                    if (gameLayer.state == mode) {
                        gameLayer.state = CameraMode.SHOT;
                    } else {
                        gameLayer.state = mode;
                    }

                    selectMode(gameLayer.state);
                }
            });

            SlideTransition slideTransition = new SlideTransition(200, 0);

            Mesh back = new Mesh(button, R.raw.mi_background, "Background");
            components.add(new MatrixNode(back, 1, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState, slideTransition, true, (byte) 0));

            style = new RenderState();
            style.blended = true;
            style.colour = dimmedColor;

            Mesh image = new Mesh(button, resource, "Mode button");
            sprite = new MatrixNode(image, 4001, RenderContext.Instance.uiPass, style, slideTransition, true, (byte) 0);
            components.add(sprite);
        }
    }
}
