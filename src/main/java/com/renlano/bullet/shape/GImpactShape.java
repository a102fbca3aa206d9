/*
 * Triangle mesh whose only addition to TriangleMeshShape is reporting the GImpact type code.
 */
package com.renlano.bullet.shape;

import com.renlano.bullet.util.ShapeType;

public class GImpactShape extends TriangleMeshShape {
    private static final int type = ShapeType.GIMPACT_SHAPE_PROXYTYPE;

    @Override
    public int getType() {
        return type;
    }
}
