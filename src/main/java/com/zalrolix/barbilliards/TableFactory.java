/*
 * Returns a new, unbuilt builder for the table's physical body on each call. It has zero mass, a
 * thin box collision shape, friction 1.0 with rolling friction disabled, and is drawn in the post
 * pass with the default material; the caller builds it.
 */
package com.zalrolix.barbilliards;

import com.renlano.bullet.shape.BoxShape;
import com.zalrolix.barbilliards.models.Materials;
import com.lannonia.gl.Material;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderContext;
import com.app.physics.world.PhysicalGameObject;

public final class TableFactory {
    /**
     * One material shared by every builder this class returns.
     */
    private final static Material greenColor = Material.ofColor(0f, 1f, 0f, 1f);

    public static PhysicalGameObject.Builder createTable() {
        Painter postPass = RenderContext.Instance.postPass;
        PhysicalGameObject.Builder out = new PhysicalGameObject.Builder()
            .setCollisionFilter((short)1, (short)6)
            .setShader(postPass , Materials.getDefaultMaterial(), 5);
            
        out.mass = 0f;
        out.collisionShape = new BoxShape(4.3f, 0.1f, 6.75f);
        out.autoMesh = GameLayer.Flags.testMode;
        out.partMaterial = greenColor;
            
        return out
            .setFriction(1.0f)
            .disableRollingFriction()
            .setContactThreshold();
    }
}
