package com.app.holder;

/**
 * Static holder for a single Token; each setCurrent call replaces the previous value.
 */
public final class Registry {

    // Current token
    private static Token current;

    /**
     * Sets current.
     *
     * @param current the current
     */
// Make it threadsafe and visible
    public synchronized static void setCurrent(Token current) {
        Registry.current = current;
    }

}
