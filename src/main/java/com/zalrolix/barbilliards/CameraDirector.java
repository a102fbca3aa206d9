/*
 * Picks, on each update, which camera the CameraManager should show. DPOSITION mode always goes
 * smoothly to DCamera. Otherwise, once the settling delay since the last switch has passed,
 * candidates are tried in priority order: the single moving peg's camera; when no in-play ball
 * moves, the ball drawer view for a moving cue ball or the shot camera if it has a target; the
 * single pocket scored in the last second; and finally the stood-up view. The transition style is
 * SMOOTH_TO for the first choice after DPOSITION and CUT_TO afterwards.
 */
package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.graphics.OrbitCamera;
import com.zalrolix.barbilliards.table.Ball;
import com.zalrolix.barbilliards.table.BallSet;
import com.zalrolix.barbilliards.table.Peg;
import com.zalrolix.barbilliards.table.PegSet;
import com.zalrolix.barbilliards.table.Pocket;
import com.zalrolix.barbilliards.table.PocketSet;
import com.bravotix.camera.Camera;
import com.bravotix.camera.CameraManager;
import com.bravotix.camera.CameraManager.CameraTransition;
import com.bravotix.camera.CameraUpdater;

public final class CameraDirector implements CameraUpdater {
    public CameraDirector(ModeProvider modeProvider, PocketSet pockets, BallSet balls, PegSet pegs) {
        this.modeProvider = modeProvider;
        this.pockets = pockets;
        this.balls = balls;
        this.pegs = pegs;
    }

    private boolean enabled = true;
    private final ModeProvider modeProvider;
    private final PocketSet pockets;
    private final BallSet balls;
    private final PegSet pegs;
    /**
     * Transition for the next choice: set to SMOOTH_TO by a DPOSITION update and reset to CUT_TO
     * by the following update in any other mode.
     */
    private CameraTransition transition = CameraTransition.CUT_TO;
    private Camera currentCamera;
    /**
     * Assigned from outside; while it is null the ball drawer view is never chosen.
     */
    public Ball cueBall;

    @Override
    public final void update(CameraManager cameraManager, long now) {
        if (enabled) {
            CameraMode mode = modeProvider.getMode();
            switch (mode) {
            // Skips the settling delay and all priority checks, and returns before the reset to
            // CUT_TO, so the next non-DPOSITION choice eases in.
            case DPOSITION:
                cameraManager.switchTo("DCamera", CameraTransition.SMOOTH_TO);
                transition = CameraTransition.SMOOTH_TO;
                return;
            }

            choose: {
                // Keeps the current camera until SETTLING_TIME has passed since the last switch,
                // so the view does not flicker between candidates; pendingSwitchTime starts at 0,
                // so the first update is not held.
                if (now < pendingSwitchTime)
                    break choose;

                // if one peg camera is active, display that
                Peg activePeg = null;
                int activePegCount = 0;
                // Stops at two because only the exactly-one case is used; with two or more moving
                // pegs no peg camera is chosen.
                for (Peg peg : pegs) {
                    if (peg.getRigidBody().isActive()) {
                        activePeg = peg;
                        activePegCount++;
                        if (activePegCount > 1)
                            break;
                    }
                }
                if (activePegCount == 1) {
                    Camera pegCamera = activePeg.camera;
                    cameraManager.transitionTo(pegCamera, transition);
                    switchTo(pegCamera, now);
                    break choose;
                }

                // count balls that are moving and in play
                int activeBallCount = 0;
                // Counts at most two; only a count of zero, meaning no in-play ball is moving,
                // changes the choice here.
                for (Ball ball : balls) {
                    if (!ball.getRigidBody().isActive() || !ball.isInPlay())
                        continue;
                    activeBallCount++;
                    if (activeBallCount > 1)
                        break;
                }
                if (activeBallCount == 0) {
                    // Reached only when no in-play ball moves, so a cue ball that is active here
                    // was not counted above.
                    if (cueBall != null && cueBall.getRigidBody().isActive()) {
                        Camera ballDraw = cameraManager.switchTo("BallDrawer", transition);
                        switchTo(ballDraw, now);
                        break choose;
                    }

                    Camera shotCam = cameraManager.getCamera("ShotCam");
                    // Assumes the camera registered as "ShotCam" is an OrbitCamera; anything else
                    // throws here.
                    OrbitCamera cam = (OrbitCamera) shotCam;
                    // A null target sends the choice on to the pocket check.
                    if (cam.target != null) {
                        cameraManager.transitionTo(shotCam, transition);
                        switchTo(shotCam, now);
                        break choose;
                    }
                }

                // if only one pocket scored within the last second, go to that
                Pocket pocketWithBallInPlay = null;
                int recentCount = 0;
                // Example: at now 5000, a pocket scored at 4200 (800 ms ago) counts and one scored
                // at 3900 (1100 ms ago) does not; two recent pockets are ambiguous and fall
                // through to the stood-up view.
                for (Pocket pocket : pockets) {
                    long timeSinceScore = now - pocket.lastScoreTime;
                    if (timeSinceScore < 1000) {
                        recentCount++;
                        pocketWithBallInPlay = pocket;
                    }
                }
                if (recentCount == 1) {
                    Camera camera = pocketWithBallInPlay.camera;
                    cameraManager.transitionTo(camera, transition);
                    switchTo(camera, now);
                    break choose;
                }

                Camera standUp = cameraManager.switchTo("PlayerStoodUp", transition);
                switchTo(standUp, now);
            }

            // Also runs after a held update, so SMOOTH_TO applies to at most one choice.
            transition = CameraTransition.CUT_TO;
        }
    }

    /**
     * Starts the settling window only when the camera actually changes, so choosing the same
     * camera every frame does not keep extending the hold; a switch at now 2000 blocks new choices
     * until 2500.
     */
    private void switchTo(Camera to, final long now) {
        final long SETTLING_TIME = 500;

        if (to == this.currentCamera)
            return;
        this.currentCamera = to;
        pendingSwitchTime = now + SETTLING_TIME;
    }

    
    private long pendingSwitchTime;
}
