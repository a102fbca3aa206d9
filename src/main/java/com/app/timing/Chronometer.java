package com.app.timing;

/**
 * Chronometer implementation of a timer.
 * 
 */
public interface Chronometer {

    void pause();

    void resume();

    /**
     * The unit is set by the implementation; SystemChronometer reports milliseconds.
     */
    long getElapsed();

}
