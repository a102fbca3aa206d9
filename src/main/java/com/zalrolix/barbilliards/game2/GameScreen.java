/*
 * Builds the playable table scene and waits for a tap to start. The constructor adds the
 * background, blackboard, table, ball, scores and lanes entities, and optionally the exit button.
 * It then creates a CameraManager driven by a CameraTimeline, registers three cameras, and queues
 * one keyframe that switches to the "In" camera. A touch area calls completionListener.onComplete
 * when the EULA has been accepted, and otherwise posts the EULA prompt to MainThread.
 * getParentScene hands the TitleScreen to the scene system, so title labels and the optional exit
 * button draw over this world.
 */
package com.zalrolix.barbilliards.game2;

import android.app.Activity;

import com.app.MainThread;
import com.lannonia.gl.Quad;
import com.lannonia.gl.Viewport;
import com.app.render.scene.Scene;
import com.app.render.scene.Updatable;
import com.bravotix.camera.Camera;
import com.bravotix.camera.CameraManager;
import com.bravotix.camera.CameraTimeline;
import com.bravotix.camera.FixedCamera;
import com.app.physics.world.BaseWorld;
import com.zalrolix.AppContext;
import com.zalrolix.EulaHelper;
import com.zalrolix.barbilliards.menus.MenuScreen;
import com.zalrolix.barbilliards.menus.TitleScreen;
import com.zalrolix.barbilliards.models.Background;
import com.zalrolix.barbilliards.models.Blackboard;
import com.zalrolix.barbilliards.models.Lanes;
import com.zalrolix.barbilliards.models.TableScene;
import com.zalrolix.barbilliards.players.CompletionListener;

public final class GameScreen extends BaseWorld {
    /**
     * Returned by getParentScene. The exit button is drawn on it only when showMenu is true.
     */
    private TitleScreen menu = new TitleScreen();

    /**
     * Called from the tap handler only, and only after EulaHelper reports the EULA as accepted.
     */
    final CompletionListener completionListener;

    private CameraManager stage;
    private final Camera outCamera;
    private FixedCamera inCamera;
    private final Camera blackboardCamera;


    public GameScreen(CompletionListener completionListener, boolean showMenu) {
        this.completionListener = completionListener;

        addEntity(Background.createScene());
        addEntity(Blackboard.createScene());
        addEntity(TableScene.createTable());
        addEntity(TableScene.createBall());
        addEntity(TableScene.createScores());
        addEntity(Lanes.create(false, false));

        // The touch area goes on this world and the drawing goes on menu. With confirm false,
        // tapping exit posts FinishActivityTask straight away, without the abandon dialog.
        if (showMenu) {
            MenuScreen.addMenuButtons(this, menu, false);
        }

        CameraTimeline timeline = new CameraTimeline();
        stage = new CameraManager(timeline);
        addEntity(stage);

        outCamera = new FixedCamera("Out", 0, 17, -12, 0, 0);
        stage.addCamera(outCamera);

        inCamera = new FixedCamera("In", 0, 10, -10, 0, 0);
        stage.addCamera(inCamera);


        blackboardCamera = Blackboard.createBlackboard();
        stage.addCamera(blackboardCamera);

        // The offset is advanced by 1000 before the keyframe is created, so the switch to inCamera
        // is scheduled that far past the timeline's previous offset rather than at it.
        timeline.timeOffset += 1000;
        timeline.keyframes.add(timeline.new Keyframe(inCamera, timeline.timeOffset));

        // Touching the upper part of the screen starts play once the EULA has been accepted
        Quad projection = Viewport.Instance.projection;
        addEntry(projection.aligned(0, 0, projection.width, 0.8f, 3, 2) , new Updatable() {
            @Override
            public final void onTap() {
                // The host must be an Activity, or this cast throws ClassCastException on the
                // first tap.
                final Activity host = (Activity) AppContext.instance.host;
                if (EulaHelper.isEulaAccepted(host)) {
                    completionListener.onComplete();
                }
                else {
                    // The EULA check runs inside onTap, but the dialog itself is shown from a
                    // MainThread post.
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // The host is passed as the listener only when it implements
                            // EulaListener, and null is passed otherwise.
                            if (host instanceof EulaHelper.EulaListener) {
                                EulaHelper.showEulaIfNeeded(host, (EulaHelper.EulaListener) host);
                            } else {
                                EulaHelper.showEulaIfNeeded(host, null);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public final Scene getParentScene() {
        return menu;
    }
}
