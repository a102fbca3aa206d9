/*
 * Places the camera eye around the target body's position, using yaw, pitch and offsets kept per
 * current player, so each player's view comes back on their turn. setTarget marks the view dirty.
 * updateViewMatrix recomputes the eye and builds a look-at matrix, and apply hands that matrix and
 * the eye to the frame. CueRenderer reads yaw and offsets through the getters.
 */
package com.zalrolix.barbilliards.graphics;

import android.opengl.Matrix;

import com.app.render.scene.FrameState;
import com.bravotix.camera.BaseCamera;
import com.app.physics.world.PhysicalObject;
import com.app.physics.world.PositionSource;
import com.zalrolix.barbilliards.scoring.Game;
import com.zalrolix.barbilliards.scoring.Player;
import com.zalrolix.barbilliards.table.Ball;

import java.util.HashMap;

/**
 * A camera that orbits around a target point, keeping separate angles for each player.
 */
public final class OrbitCamera extends BaseCamera
{
    public PositionSource target;
    private float distance = 1.5f;

    /**
     * Entries are created on first lookup for a player and are never removed.
     */
    private final HashMap<Player, CameraAngles> anglesByPlayer = new HashMap<Player, CameraAngles>();
    private final Game game;

    public final static class CameraAngles
    {
        /**
         * Defaults: yaw pi, with the eye toward negative Z, and pitch pi/8, 22.5 degrees.
         */
        public float yaw = (float) Math.PI;
        public float pitch = (float) Math.PI * 0.125f;
        public final float[] offsets = new float[2];

        private CameraAngles()
        {
        }
    }

    public OrbitCamera(String name, Game game)
    {
        super(name);
        this.game = game;
    }

    @Override
    public void update(long timestamp)
    {
        if (target != null)
        {
            target.getPosition(center);

            final CameraAngles angles = currentAngles();
            // The horizontal offset always uses the full distance and pitch only adds height, so
            // at the defaults the eye sits 1.5 behind on Z and about 0.57 above the centre.
            eye[0] = (float) (center[0] + Math.sin(angles.yaw) * distance);
            eye[1] = (float) (center[1] + Math.sin(angles.pitch) * distance);
            eye[2] = (float) (center[2] + Math.cos(angles.yaw) * distance);
        }
    }

    @Override
    public void apply(FrameState frameState)
    {
        frameState.setMatrices(getViewMatrix(), eye);
    }

    public void setTarget(Ball ball)
    {
        PhysicalObject source = ball == null ? null : ball.body;

        // Only a real change marks the view dirty, so setting the same ball again costs nothing.
        if (target != source)
        {
            target = source;
            dirty = true;
        }
    }

    public CameraAngles currentAngles()
    {
        final Player player = game.currentPlayer();
        if (!anglesByPlayer.containsKey(player))
        {
            anglesByPlayer.put(player, new CameraAngles());
        }
        return anglesByPlayer.get(player);
    }

    @Override
    protected void updateViewMatrix()
    {
        if (target != null)
        {
            // update ignores its timestamp, so 0 is passed.
            update(0L);
            Matrix.setLookAtM(viewMatrix, 0, eye[0], eye[1], eye[2], center[0], center[1], center[2], up[0], up[1], up[2]);
        }
    }

    public float getYawDegrees()
    {
        // Degrees relative to pi: yaw pi gives 0, yaw pi/2 gives -90.
        return (float) ((currentAngles().yaw - Math.PI) * 180 / Math.PI);
    }

    public float getOffsetX()
    {
        return currentAngles().offsets[0];
    }

    public float getOffsetY()
    {
        return currentAngles().offsets[1];
    }
}
