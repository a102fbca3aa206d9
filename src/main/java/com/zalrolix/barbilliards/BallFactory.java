/*
 * Builds the shared physics-body template for a ball: a sphere of radius 0.28 and mass 0.15, red
 * by default. It has friction 1, no rolling friction, no linear damping and angular damping 0.4.
 * Its origin is raised by the radius, 0.28.
 */
package com.zalrolix.barbilliards;

import com.app.physics.world.PhysicalGameObject;
import com.lannonia.gl.Material;
import com.lannonia.gl.Painter;
import com.lannonia.gl.RenderContext;
import com.renlano.bullet.shape.SphereShape;
import com.zalrolix.barbilliards.models.Materials;

public final class BallFactory
{
	public static final Material redColor = Material.ofColor(1, 0, 0, 1);
	
	public static final Material ballTexture = Material.ofIndex(R.raw.ball);
	
	public static PhysicalGameObject.Builder createBallBody()
	{
		Painter pass = RenderContext.Instance.postPass;
		// Collision group 4 with mask -1. As a short, -1 has every bit set, so the mask includes
		// every group.
		final PhysicalGameObject.Builder builder = new PhysicalGameObject.Builder()
			.setShader(pass, Materials.getDefaultMaterial(), 2)
			.setCollisionFilter((short) 4, (short) -1)
			.setSleepThresholdLinear(5.0f)
			.setSleepThresholdAngular(3.5f)
			.setOrigin(0, 0.28f, 0);
		builder.mass = 0.15f;
		// The radius equals the origin height given above, so a ball placed with this default
		// origin rests on the plane y = 0.
		builder.collisionShape = new SphereShape(0.28f);
		builder.autoMesh = true;
		builder.partMaterial = redColor;
		return builder
			.setFriction(1f)
			.disableRollingFriction()
			.setSleepThresholdLinear(0.4f)
			.setDamping(0f, 0.4f)
			.setContactThreshold();
	}
}
