/*
 * A DynamicsWorld marker whose only behavior is reporting the discrete-world type code taken from
 * DynamicsWorldType.
 */
package com.renlano.bullet.dynamicsWorld;

import com.renlano.bullet.interfaces.DynamicsWorld;
import com.renlano.bullet.util.DynamicsWorldType;

public class DiscreteDynamicsWorld implements DynamicsWorld {
    private static final int type = DynamicsWorldType.BT_DISCRETE_DYNAMICS_WORLD;

    @Override
    public int getType() {
        return type;
    }
}
