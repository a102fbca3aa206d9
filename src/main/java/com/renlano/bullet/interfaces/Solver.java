/*
 * Solver contract whose single method reports an integer type code.
 */
package com.renlano.bullet.interfaces;

public interface Solver {
    int getType();
}
