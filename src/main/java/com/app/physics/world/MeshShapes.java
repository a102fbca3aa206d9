/*
 * Builds a triangle-mesh collision shape from renderable geometry, reading each part's interleaved
 * vertex array with a stride of eight floats, positions at offsets 0 to 2 and normals at 3 to 5.
 * Parts can be limited to one material, and triangles can be dropped by a normal test against a
 * direction, before each remaining triangle is added to a BVH mesh shape.
 */
package com.app.physics.world;

import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;
import com.renlano.bullet.interfaces.Shape;
import com.renlano.bullet.shape.BvhTriangleMeshShape;
import com.renlano.bullet.shape.TriangleMeshShape;
import com.renlano.bullet.shape.TriangleShape;
import com.renlano.bullet.util.Vector3;

public final class MeshShapes {

    public static Shape buildShape(final GeometrySource materialGeometry, final float[] plane,
            final Material material) {
        TriangleMeshShape meshShape = new BvhTriangleMeshShape();
        final int partCount = materialGeometry.partCount();
        for (int i = 0; i < partCount; i++) {
            final short[] indices = materialGeometry.indices(i);
            final float[] vertices = materialGeometry.vertices(i);
            // A null material keeps every part; otherwise only parts whose material equals it
            // contribute triangles.
            if (material != null && !material.equals(materialGeometry.material(i)))
                continue;

            for (int k = 0; k < indices.length / 3; k++) {
                // Skip triangles whose vertex normals all face away from the given direction
                short iA = indices[k * 3 + 0];
                short iB = indices[k * 3 + 1];
                short iC = indices[k * 3 + 2];
                // A null plane keeps every triangle; with plane (0, 1, 0) a triangle stays if any
                // of its vertex normals has positive y.
                if (plane != null && planeDistance(iA, vertices, plane) <= 0f
                        && planeDistance(iB, vertices, plane) <= 0f
                        && planeDistance(iC, vertices, plane) <= 0f)
                    continue;
                Vector3 a = vertexAt(iA, vertices);
                Vector3 b = vertexAt(iB, vertices);
                Vector3 c = vertexAt(iC, vertices);
                meshShape.add(new TriangleShape(a, b, c));
            }
        }
        return meshShape;
    }

    private static Vector3 vertexAt(short i, float[] vertices) {
        final int stride = 8;
        final int position = 0;
        // For index 2 the position starts at float 16 of the array.
        final int positionOffset = position + stride * i;
        final float ax = vertices[positionOffset + 0];
        final float ay = vertices[positionOffset + 1];
        final float az = vertices[positionOffset + 2];
        return new Vector3(ax, ay, az);
    }

    // Dot product of the vertex normal with the given direction
    private static float planeDistance(short i, float[] vertices, float[] plane) {
        final int normal = 3;
        final int stride = 8;
        // For index 2 the normal starts at float 19; only the first three plane entries are read.
        final int normalOffset = normal + stride * i;
        final float x = vertices[normalOffset + 0];
        final float y = vertices[normalOffset + 1];
        final float z = vertices[normalOffset + 2];
        return x * plane[0] + y * plane[1] + z * plane[2];
    }

}
