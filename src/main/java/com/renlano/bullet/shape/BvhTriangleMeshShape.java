/*
 * Triangle mesh whose only addition to TriangleMeshShape is reporting the triangle-mesh type code.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.util.ShapeType;

public final class BvhTriangleMeshShape extends TriangleMeshShape {
    private static final int type = ShapeType.TRIANGLE_MESH_SHAPE_PROXYTYPE;

    @Override
    public int getType() {
        return type;
    }
}
