/*
 * Base for menu scenes that share the exit button, the abandon-game flow and back-press handling.
 * addMenuButtons splits a button between two scenes: the touch area goes to pickScene and the
 * meshes go to menuScene's components. A tap posts to MainThread. From there, confirmAbandonGame
 * either shows a Yes/No dialog whose Yes restarts on a new GameScreen through GlViewHolder, or
 * finishes the activity through FinishActivityTask.
 */
package com.zalrolix.barbilliards.menus;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.MainThread;
import com.lannonia.gl.GlViewHolder;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.Quad;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderState;
import com.lannonia.gl.SplitGeometry;
import com.lannonia.gl.Viewport;
import com.app.render.scene.ActiveScene;
import com.app.render.scene.BaseScene;
import com.app.render.scene.InputManager;
import com.app.render.scene.Pointer;
import com.app.render.scene.SceneComponent;
import com.a.f.b.draw.MatrixNode;
import com.a.f.b.pick.PickListener;
import com.app.render.transition.SlideTransition;
import com.zalrolix.AppContext;
import com.zalrolix.FinishActivityTask;
import com.zalrolix.barbilliards.AppState;
import com.zalrolix.barbilliards.R;
import com.zalrolix.barbilliards.game2.GameScreen;

import java.util.ArrayList;

public abstract class MenuScreen extends ColorScheme implements ActiveScene {

    public static void addMenuButtons(BaseScene pickScene, BaseScene menuScene, final boolean confirm) {
        // Same size as MainMenu's buttons but with different alignment arguments, so it occupies a
        // different screen position.
        Quad button = Viewport.Instance.projection.aligned(0.02f, 0.02f, 0.3f, 0.15f, 1, 2);

        pickScene.addEntry(button, new PickListener() {
            @Override
            public final void onTap() {
                abandonGameOnUiThread(confirm);
            }

            @Override
            public final void onHit(Pointer pointer) {
            }

            @Override
            public final void onMove(Pointer pointer) {

            }
        });

        SlideTransition slideTransition = new SlideTransition(0, 3);

        Mesh background = new Mesh(SplitGeometry.upper(button), R.raw.mi_background, "Background");
        // Drawing goes into menuScene's list, which can be a different scene from the one
        // receiving the touch.
        ArrayList<SceneComponent> components = menuScene.getComponents();
        components.add(new MatrixNode(background, 1, RenderContext.Instance.spritePass, RenderContext.Instance.defaultState, slideTransition, true, (byte) 0));

        Mesh backMesh = new Mesh(SplitGeometry.lower(button), R.raw.og_exit, "Exit");
        RenderState style = new RenderState();
        style.blended = true;
        style.colour = dimmedColor;
        MatrixNode inactiveBg = new MatrixNode(background, 1, RenderContext.Instance.uiPass, style, slideTransition, false, (byte) 0);
        MatrixNode back = new MatrixNode(backMesh, 4001, RenderContext.Instance.uiPass, style, slideTransition, false, (byte) 0);

        components.add(inactiveBg);
        components.add(back);
    }

    protected static void abandonGameOnUiThread(final boolean confirm) {
        // The dialog or finish step runs inside this MainThread post rather than in the tap
        // callback itself.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                confirmAbandonGame(confirm);
            }
        });
    }

    protected static void confirmAbandonGame(boolean confirm) {
        if (confirm) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Only Yes starts the restart, and building the new GameScreen and
                            // requesting it are posted through GlViewHolder rather than run in the
                            // dialog callback. Here the new screen is created with its exit button
                            // shown.
                            GlViewHolder.post(new Runnable() {
                                @Override
                                public final void run() {
                                    GameScreen ui = new GameScreen(AppState.Instance.completionListener, true);
                                    InputManager.Instance.requestScene(ui);
                                }
                            });
                            break;

                        // The No button and any other button value leave the current game
                        // untouched.
                        default:
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.instance.host.getContext());
            builder.setMessage("Are you sure you want to abandon the current game?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

        } else {
            MainThread.post(new FinishActivityTask(AppContext.instance));
        }
    }

    @Override
    public final boolean onBackPressed() {
        InputManager.Instance.requestState(null);
        // Returning true marks the back press as handled after requesting the null state.
        return true;
    }
}
