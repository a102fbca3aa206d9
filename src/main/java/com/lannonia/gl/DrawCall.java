package com.lannonia.gl;

/**
 * The texture and colour of one part of a handle.
 */
final class DrawCall {
    final int textureId;
    final float red, green, blue, alpha;

    DrawCall(Material material, int textureId, float red, float green, float blue, float alpha) {
        this.textureId = textureId;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
