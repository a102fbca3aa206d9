/*
 * Spawns ball bodies from one shared builder. Each ball gets its own mesh handle, created from a
 * single mesh built once from the geometry and given either the red material or the ball texture.
 * Balls are placed at (x, y, 0).
 */
package com.zalrolix.barbilliards;

import com.app.physics.world.BodyManager;
import com.app.physics.world.PhysicalGameObject;
import com.app.physics.world.PhysicalObject;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.lannonia.gl.Mesh;
import com.lannonia.gl.MeshData;
import com.lannonia.gl.MeshHandle;
import com.zalrolix.barbilliards.scoring.Game;

public final class BallRenderer
{
    final BodyManager bodyManager;
	final Game game;
    
    private final MeshData drawable;
    private final Material defaultColor = Material.DEFAULT;
    private final Material redColor;
    private final Material ballColor;
    private final PhysicalGameObject.Builder builder;
    	
	public BallRenderer(PhysicalGameObject.Builder builder, BodyManager bodyManager, Game game, GeometrySource geometry)
	{
		// The geometry is turned into a mesh once per renderer. spawn only creates lightweight
		// handles from it instead of rebuilding the mesh.
		this.drawable = new Mesh(geometry);
		this.builder = builder;
		this.bodyManager = bodyManager;
		this.redColor = BallFactory.redColor;
		this.ballColor = BallFactory.ballTexture;
		this.game = game;
	}
	
	/**
	 * Each call overwrites mesh and origin on the shared builder, so builds must not
	 * overlap.
	 */
	public PhysicalObject spawn(boolean red, float x, float y)
	{
		// red selects the plain red material; otherwise the ball texture is used.
		Material main = red ? redColor : ballColor;
		
		// A fresh handle for each ball lets balls differ in material while sharing one mesh.
		MeshHandle handle = Mesh.createFrom(drawable);
		handle.setMaterial(main);
		
		// With autoMesh off, the material comes from the mesh handle set above.
		builder.autoMesh = false;
		builder.mesh = handle;
		// Every spawned ball has z = 0, so y here is the builder's second axis.
		builder.setOrigin(x, y, 0);
		return builder.build();
	}
}
