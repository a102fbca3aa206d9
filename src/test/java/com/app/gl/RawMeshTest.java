/*
 * A mesh file is written in memory with DataOutputStream, which writes big-endian shorts and
 * floats. Resources is replaced so that any raw resource opens those bytes, then a RawMesh is
 * loaded and its parts, materials, vertices and indices are checked. The file holds a version, a
 * zero short and a group count. Each group gives its part count, and each part gives a material
 * kind with that kind's data, followed by its triangle.
 */
package com.app.gl;

import static org.junit.Assert.*;

import android.content.res.Resources;

import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RawMeshTest {

    /** One triangle: 3 vertices of 8 floats, normal (0, 3, 4), then 1 triangle. */
    private static void triangle(DataOutputStream out) throws IOException {
        // The vertex count comes first. Vertex v is position (v, 2v, 0), normal (0, 3, 4) and uv
        // (v, 1), so v = 2 gives the values checked later.
        out.writeShort(3);
        for (int v = 0; v < 3; v++) {
            float[] vertex = {v, 2 * v, 0, 0, 3, 4, v, 1};
            for (float f : vertex) out.writeFloat(f);
        }
        // The triangle count is followed by indices 0, 1 and 2.
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(2);
    }

    private static GeometrySource load(int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(version);
        out.writeShort(0);
        out.writeShort(2);          // groups
        out.writeShort(2);          // group 1: a colour part and a texture part
        // Kind 2 is followed by four RGBA floats and loads as Material.ofColor.
        out.writeShort(2);
        out.writeFloat(1 / 3f); out.writeFloat(107 / 255f); out.writeFloat(47 / 255f); out.writeFloat(1);
        triangle(out);
        // Kind 1 is followed by a texture slot. Slot 1 selects 9 from the array {7, 9} passed to
        // RawMesh.
        out.writeShort(1);
        out.writeShort(1);          // texture slot 1
        triangle(out);
        out.writeShort(1);          // group 2: a default part
        // Kind 0 carries no data and loads as Material.DEFAULT.
        out.writeShort(0);
        triangle(out);
        final byte[] data = bytes.toByteArray();
        Resources base = RuntimeEnvironment.getApplication().getResources();
        ResourceHolder.INSTANCE.setResources(new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getResourceTypeName(int id) {
                return "raw";
            }

            @Override
            public InputStream openRawResource(int id) {
                // A new stream is returned on every call, so each open reads from the first byte.
                return new ByteArrayInputStream(data);
            }
        });
        return new RawMesh(1, new int[]{7, 9});
    }

    @Test
    public void meshFileBecomesPartsWithMaterials() throws IOException {
        GeometrySource mesh = load(1);
        // The two groups, with 2 parts and 1 part, flatten into three parts in file order.
        assertEquals(3, mesh.partCount());
        assertEquals(Material.ofColor(1 / 3f, 107 / 255f, 47 / 255f, 1), mesh.material(0));
        assertEquals(Material.ofIndex(9), mesh.material(1));
        assertEquals(Material.DEFAULT, mesh.material(2));
        float[] v = mesh.vertices(2);
        // 3 vertices of 8 floats each make 24 floats.
        assertEquals(24, v.length);
        // Vertex 2: position (2, 4, 0), normal (0, 3, 4) renormalised, uv (2, 1).
        assertArrayEquals(new float[]{2, 4, 0, 0, 0.6f, 0.8f, 2, 1}, java.util.Arrays.copyOfRange(v, 16, 24), 1e-6f);
        assertArrayEquals(new short[]{0, 1, 2}, mesh.indices(1));
    }

    @Test
    public void wrongVersionIsRefused() throws IOException {
        try {
            load(2);
            // fail throws an AssertionError, which is not a RuntimeException, so a load that does
            // not throw makes the test fail instead of being caught below.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("Bad file version"));
        }
    }
}
