/*
 * Groups four int constants, one per shape asset, in a nested class that callers reach as ShapeIds
 * fields.
 */
package com.bravotix.shapes;

/** Resource ids of the shape assets. */
public final class ShapeResources {
    public static final class ShapeIds {
        public static final int cmf_box = 2131099658;
        public static final int cmf_cylinder = 2131099659;
        public static final int cmf_opencylinder = 2131099660;
        public static final int cmf_sphere = 2131099661;
    }
}
