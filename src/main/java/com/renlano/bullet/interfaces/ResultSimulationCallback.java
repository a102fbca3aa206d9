/*
 * Callback that receives simulation results as a SparseArray of RigidBody keyed by int.
 */
package com.renlano.bullet.interfaces;

import android.util.SparseArray;

import com.renlano.bullet.RigidBody;

public interface ResultSimulationCallback {
    void resultSimulation(SparseArray<RigidBody> bodies);
}
