/*
 * Shape contract: an integer type code plus a settable integer ID.
 */
package com.renlano.bullet.interfaces;

public interface Shape {
    int getID();

    int getType();

    void setID(int id);
}
