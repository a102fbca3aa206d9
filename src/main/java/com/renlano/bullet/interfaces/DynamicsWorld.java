/*
 * World contract; each implementation reports an integer type code through getType.
 */
package com.renlano.bullet.interfaces;

public interface DynamicsWorld {
    int getType();
}
