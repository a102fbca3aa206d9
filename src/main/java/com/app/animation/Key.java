/*
 * Immutable value pairing an int index with a label, equal and hashed on both fields so it can key
 * hash-based maps.
 */
package com.app.animation;

public final class Key
{
    public static final Key EMPTY;

    static
    {
        EMPTY = new Key(0, "");
    }

    public final int index;
    private final String label;

    public Key(int index, String label)
    {
        this.label = label;
        this.index = index;
    }

    @Override
    final public boolean equals(Object o)
    {
        boolean equals = false;
        if (o instanceof Key)
        {
            Key key = (Key) o;
            equals = key.label.equals(label) && key.index == index;
        }
        return equals;
    }

    @Override
    final public int hashCode()
    {
        // A null label makes this throw NullPointerException, so the label must be non-null.
        return index * 31 + label.hashCode();
    }
}
