/*
 * Supplies the current CameraMode, which CameraDirector reads each update.
 */
package com.zalrolix.barbilliards;

public interface ModeProvider {
    CameraMode getMode();
}
