/*
 * Constraint contract whose single method reports an integer type code.
 */
package com.renlano.bullet.interfaces;

public interface Constraint {
    int getType();
}
