/*
 * Camera modes; CameraDirector gives DPOSITION its own smoothly entered camera.
 */
package com.zalrolix.barbilliards;

public enum CameraMode {
    SHOT, DPOSITION, ENGLISH
}
