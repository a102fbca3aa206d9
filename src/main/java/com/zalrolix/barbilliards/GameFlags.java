/*
 * Holds global static switches for debug, touch and sound, plus two fixed delay tables. The
 * test-mode and demo-mode checks return false here.
 */
package com.zalrolix.barbilliards;

import com.lannonia.gl.Renderable;

public final class GameFlags extends Renderable {
    public static boolean debugMode = false;
    public static boolean touchEnabled = true;
    public static boolean soundEnabled = true;
    
    public static boolean isTestMode() {
        return false;
    }
    
    public static boolean isDemoMode() {
        return false;
    }

    public final static long[] delays = new long[] { 0, 75, 35, 70, 40, 65, 45, 60, 50, 55, 55, 50, 60, 45, 65, 40, 70, 35, 75, 30 };
    public final static long[] staggerDelays = new long[] {0, 50, 50, 50, 50, 50};
}
