package com.lannonia.gl;

import java.util.Arrays;

/**
 * Immutable surface of a part, equal by value. Type 0 is the default, 1 a texture (value above 0
 * is a TextureManager key, 0 or below a negated GL name) and 2 a colour.
 */
public final class Material {
    public static final Material DEFAULT = new Material(0, 0, null);

    public final int type;
    public final int value;
    public final float[] color;

    private Material(int type, int value, float[] color) {
        this.type = type;
        this.value = value;
        this.color = color;
    }

    public static Material ofColor(float r, float g, float b, float a) {
        return new Material(2, 0, new float[]{r, g, b, a});
    }

    public static Material ofIndex(int texture) {
        return new Material(1, texture, null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Material)) {
            return false;
        }
        Material m = (Material) o;
        return type == m.type && value == m.value && Arrays.equals(color, m.color);
    }

    @Override
    public int hashCode() {
        return (type * 31 + value) * 31 + Arrays.hashCode(color);
    }
}
