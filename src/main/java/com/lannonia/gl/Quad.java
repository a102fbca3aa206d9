/*
 * Describes an axis-aligned rectangle as one drawable part: four 8-float vertices indexed as two
 * triangles, with texture coordinates in the last two floats of each vertex. Other quads are
 * derived from it: sized to an aspect ratio, scaled from a fixed edge, or aligned inside this
 * quad's bounds with optional snapping.
 */
package com.lannonia.gl;

public final class Quad implements GeometrySource {

    // 两个三角形的6个顶点索引
    static final short[] INDICES = {0, 1, 2, 0, 2, 3};
    public final float width;
    public final float height;
    public final float left;
    public final float top;
    public float[] vertices;  // 4个顶点，每个顶点8个float，最后两个为纹理坐标
    public Material mode = Material.DEFAULT;

    public Quad(float left, float top, float width, float height) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        // bottom is top plus height; the top edge gets v = 1 and the bottom edge v = 0.
        float bottom = top + height;
        float right = left + width;
        // 4个顶点坐标和4个纹理坐标
        this.vertices = new float[]{
                left, top, 0, -1, 0, 0, 0, 1,       // uv 0, 1
                right, top, 0, -1, 0, 0, 1, 1,      // uv 1, 1
                right, bottom, 0, -1, 0, 0, 1, 0,   // uv 1, 0
                left, bottom, 0, -1, 0, 0, 0, 0     // uv 0, 0
        };
    }

    /**
     * The byte argument is ignored; it only gives this public constructor a signature distinct
     * from the four-float one.
     */
    public Quad(float left, float top, float width, float height, byte unused) {
        this(left, top, width, height);
    }

    private float alignY(float pos, float width, int style) {   // 按对齐方式调整起始Y
        // Here width holds the child's height. Style 1 aligns its far edge to top+height, 2
        // offsets from top, 3 centres, 4 starts at the centre and 5 ends there; other styles
        // return pos unchanged.
        switch (style) {
            case 1:
                pos = height + top - width - pos;
                break;

            case 2:
                pos += top;
                break;

            case 3:
                // Example: top 0, height 10, child height 4 and pos 1 give (10 - 4) / 2 + 1 = 4.
                pos = (height + top + top - width) / 2.0f + pos;
                break;

            case 4:
                pos += (height + top + top) / 2.0f;
                break;

            case 5:
                pos = (height + top + top) / 2.0f - width - pos;
                break;
        }
        return pos;
    }

    public static Quad forAspectRatio(int width, int height) {
        // Example: 1920 x 1080 gives ar of about 1.778, a quad starting at x -0.889 that is 1.778
        // wide and 1 high. Height 0 makes ar infinite or NaN.
        float ar = (float) width / (float) height;
        return new Quad(-ar / 2.0f, -0.5f, ar, 1.0f, (byte) 0);
    }

    private float alignX(float pos, float width, int style) {   // 按对齐方式调整起始X
        // Style 1 offsets from left, 2 aligns the right edges and 3 centres; unlike alignY, 4 ends
        // at the centre and 5 starts there.
        switch (style) {
            case 1:
                pos += left;
                break;

            case 2:
                pos = this.width + left - width - pos;
                break;

            case 3:
                pos = (this.width + left + left - width) / 2.0f + pos;
                break;

            case 4:
                pos = (this.width + left + left) / 2.0f - width - pos;
                break;

            case 5:
                pos += (this.width + left + left) / 2.0f;
                break;
        }
        return pos;
    }

    @Override
    public final int partCount() {
        return 1;
    }

    public final Quad scaledCopy(float amount) {          // 按比例缩放宽度，左边位置不变
        // The zero and one factors leave left, top and height unchanged; width 4 with amount 0.5
        // gives width 2 at the same left.
        return new Quad(left + width * 0.0f,
                top + height * 0.0f,
                width * amount,
                height * 1.0f,
                (byte) 0);
    }

    /**
     * The horizontal style goes through alignX to compute x, and the vertical style goes
     * through alignY to compute y.
     */
    public final Quad aligned(float x, float y, float width, float height, int alignHorizontal, int alignVertical) {
        x = alignX(x, width, alignHorizontal);
        y = alignY(y, height, alignVertical);
        return new Quad(x, y, width, height, (byte) 0);
    }

    public final Quad alignedSnapped(float startX, float startY, float scaledWidth, float scaledHeight,
                                     int alignHorizontal, int alignVertical, float snapX, float snapY) {
        startX = alignX(startX, scaledWidth, alignHorizontal);       // 设置起始X
        startY = alignY(startY, scaledHeight, alignVertical);
        // The int cast truncates toward zero: startX 0.37 with snapX 10 becomes 3 / 10 = 0.3, and
        // -0.37 becomes -0.3.
        return new Quad((int) (startX * snapX) / snapX, (int) (startY * snapY) / snapY, scaledWidth, scaledHeight, (byte) 0);
    }

    public final void setTexCoords(float[] coords) {      // [u0, u1, v0, v1]
        // Vertices 0 and 3 take u0, and 1 and 2 take u1; the top pair takes v1 and the bottom pair
        // v0.
        this.vertices[6] = coords[0];
        this.vertices[7] = coords[3];
        this.vertices[14] = coords[1];
        this.vertices[15] = coords[3];
        this.vertices[22] = coords[1];
        this.vertices[23] = coords[2];
        this.vertices[30] = coords[0];
        this.vertices[31] = coords[2];
    }

    @Override
    public final float[] vertices(int part) {
        // Returns the field itself for every part, so setTexCoords changes show up in arrays
        // already handed out.
        return vertices;
    }

    public final float getBottom() {
        return top + height;
    }

    @Override
    public final Material material(int part) {
        return mode;
    }

    public final Quad mirroredScaledCopy(float amount) {      // 按比例缩放宽度，右边位置不变
        float newWidth = width * amount;
        // Keeps the right edge fixed: left 0, width 4 and amount 0.5 give left 2 and width 2.
        return new Quad(left + width - width * 0.0f - newWidth,
                top + height * 0.0f, newWidth, height * 1.0f, (byte) 0);
    }

    public final float getRight() {
        return left + width;
    }

    @Override
    public final short[] indices(int part) {
        return INDICES;
    }
}
