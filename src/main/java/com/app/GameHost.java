package com.app;

/**
 * Marks the activity that hosts the game.
 */
public interface GameHost {
}
