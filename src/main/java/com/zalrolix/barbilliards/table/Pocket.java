/*
 * Physics-backed pocket identified by a fixed number, which toString prints. lastScoreTime is a
 * public field left for callers to set and read.
 */
package com.zalrolix.barbilliards.table;

import android.annotation.SuppressLint;

import com.zalrolix.barbilliards.TableObject;
import com.app.physics.world.PhysicalObject;
import com.bravotix.camera.Camera;

public final class Pocket extends TableObject {

	public Pocket(PhysicalObject body, int number, Camera camera) {
		super(body, camera);
		this.number = number;
	}

	public long lastScoreTime;
	public final int number;
	
	@SuppressLint("DefaultLocale")
	@Override
	public final String toString() {
		return String.format("%d Pocket", number);
	}
}
