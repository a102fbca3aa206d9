/*
 * Base for table pieces, pairing a physics object with its own camera. getBodyId supplies the
 * rigid body id used as a key by BallCollection, addTo registers a fade-out effect for drawable
 * bodies, and getY reads the current height through a reused buffer.
 */
package com.zalrolix.barbilliards;

import com.renlano.bullet.RigidBody;
import com.zalrolix.barbilliards.graphics.FadeOutEffect;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderContext;
import com.lannonia.gl.RenderQueue;
import com.bravotix.camera.Camera;
import com.app.physics.world.BodyManager;
import com.app.physics.world.Drawable;
import com.app.physics.world.PhysicalObject;

public class TableObject {
    public final PhysicalObject body;
    public final Camera camera;
    
    public TableObject(PhysicalObject body, Camera camera) {
        this.body = body;
        this.camera = camera;
    }

    /**
     * Number allocated to this object's rigid body.
     */
    public final int getBodyId() {
        // An id of 0 counts as unassigned, so adding such an object to a BallCollection fails
        // instead of filing it under 0.
        int id = body.getBody().id;
        if (id == 0)
            throw new RuntimeException("Ball has no rigid body id");
        return id;
    }


    public final void addTo(BodyManager bodyManager) {
        // Bodies that are not Drawable, and drawables without a draw state, add nothing to the
        // manager.
        if (body instanceof Drawable) {
            FadeOutEffect effect;
            Drawable drawable = (Drawable)body;
            Painter blurPass = RenderContext.Instance.blurPass;
            RenderQueue.Node drawState = drawable.getDrawState();
            if (drawState == null) {
                effect = null;
            }
            else {
                effect = new FadeOutEffect(drawState, blurPass);
            }
            if (effect != null) {
                bodyManager.getComponents().add(effect);
            }
        }
    }

    public final RigidBody getRigidBody() {
        return body.getBody();
    }

    // y coordinate of the body's current position
    protected float getY() {
        body.getPosition(scratch);
        return scratch[1];
    }
    
    /**
     * Filled by getPosition on every getY call; only index 1 is read.
     */
    private final float scratch[] = new float[4];
}
