/*
 * Checks value rules of the GL geometry types: Material equality, GeometryOps editing vertex
 * arrays in place, how GeometryPair.combine groups parts, whether MeshHandle copies share data,
 * RenderQueue ordering and VBO reference counting. Vertex data is read by offset: eight floats per
 * vertex, with the position at the start of each vertex and the normal right after it.
 */
package com.lannonia.gl;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GeometryRulesTest {

    @Test
    public void materialsAreEqualByValue() {
        assertEquals(Material.ofColor(1 / 3f, 107 / 255f, 47 / 255f, 1), Material.ofColor(1 / 3f, 107 / 255f, 47 / 255f, 1));
        assertEquals(Material.ofColor(1, 0, 0, 1).hashCode(), Material.ofColor(1, 0, 0, 1).hashCode());
        assertEquals(Material.ofIndex(5), Material.ofIndex(5));
        assertNotEquals(Material.ofColor(1, 0, 0, 1), Material.ofColor(1, 0, 0, 0.5f));
        assertNotEquals(Material.ofIndex(5), Material.ofIndex(-5));
        // DEFAULT is neither index 0 nor transparent black, so it cannot be mistaken for either
        // value.
        assertNotEquals(Material.DEFAULT, Material.ofIndex(0));
        assertNotEquals(Material.DEFAULT, Material.ofColor(0, 0, 0, 0));
    }

    /** Quad corners (0,0) (2,0) (2,1) (0,1) at z 0, normal (-1,0,0). */
    private static Quad quad() {
        return new Quad(0, 0, 2, 1);
    }

    @Test
    public void opsChangePartsInPlaceAndReturnTheSource() {
        Quad q = quad();
        GeometrySource pair = new GeometryPair(q, quad());
        assertSame(pair, GeometryOps.translate(pair, 1, 2, 3));
        // Both parts moved; normals did not.
        assertArrayEquals(new float[]{3, 2, 3, -1, 0, 0}, Arrays.copyOfRange(q.vertices, 8, 14), 1e-6f);
        // The second part was moved too, since its second corner's x went from 2 to 3.
        assertEquals(3, pair.vertices(1)[8], 1e-6f);
        // 90 degrees about z turns position (3, 2) to (-2, 3) and normal (-1, 0) to (0, -1).
        GeometryOps.rotate(q, 90, 0, 0, 1);
        assertArrayEquals(new float[]{-2, 3, 3, 0, -1, 0}, Arrays.copyOfRange(q.vertices, 8, 14), 1e-5f);
        // Scaling x by 2 takes normal (1, 1, 0) to (0.5, 1, 0), renormalised.
        Quad s = quad();
        // Sets the first vertex's normal, at offsets 3 to 5, to (1, 1, 0).
        s.vertices[3] = 1;
        s.vertices[4] = 1;
        GeometryOps.scaleAxes(s, 2, 1, 1);
        assertEquals(4, s.vertices[8], 1e-6f);
        float n = (float) Math.sqrt(1.25);
        // Normals are scaled by the inverse of the scale, so x is halved while the position's x
        // doubles from 2 to 4.
        assertArrayEquals(new float[]{0.5f / n, 1 / n, 0}, Arrays.copyOfRange(s.vertices, 3, 6), 1e-5f);
    }

    @Test
    public void combineKeepsPartsInOrderAndSharesArrays() {
        Quad a = quad(), b = quad(), c = quad();
        c.mode = Material.ofIndex(3);
        GeometrySource all = GeometryPair.combine(new GeometrySource[]{a, b, c});
        assertEquals(3, all.partCount());
        // The combined source shares each part's array rather than copying it.
        assertSame(b.vertices, all.vertices(1));
        assertEquals(Material.ofIndex(3), all.material(2));
        // A single source comes back as itself, and an empty array gives a source with no parts.
        assertSame(a, GeometryPair.combine(new GeometrySource[]{a}));
        assertEquals(0, GeometryPair.combine(new GeometrySource[0]).partCount());
    }

    @Test
    public void handlesShareTheMeshButNotTheMaterials() {
        Mesh mesh = new Mesh(new GeometryPair(quad(), quad()), 4, "m");
        // The handle shares the mesh but gets its own materials array, so changing it leaves the
        // mesh's material at index 4.
        MeshHandle copy = Mesh.createFrom(mesh);
        copy.materials()[1] = Material.DEFAULT;
        assertSame(mesh, copy.mesh());
        assertEquals(Material.ofIndex(4), mesh.materials[1]);
        assertEquals(Material.DEFAULT, copy.materials()[1]);
    }

    @Test
    public void queueStaysSortedAfterRemovals() {
        RenderQueue q = new RenderQueue();
        ModelTransform t = new ModelTransform();
        RenderQueue.Node low = q.addNode(3, null, t, null, null);
        q.addNode(7, null, t, null, null);
        RenderQueue.Node mid = q.addNode(5, null, t, null, null);
        q.removeNode(low);
        q.removeNode(mid);
        // After 3 and 5 are removed only 7 is left, and a new 5 goes in front of it because nodes
        // stay in ascending order.
        assertSame(q.addNode(5, null, t, null, null), q.nodes.get(0));
    }

    @Test
    public void aHandleReleasedTwiceGivesBackOneReference() {
        Mesh mesh = new Mesh(quad());
        MeshHandle copy = Mesh.createFrom(mesh);
        // Both handles point to one data object, so it should be freed only when neither needs it
        // any more.
        VboData data = VboManager.vboFor(mesh);
        VboManager.vboByKey.put(mesh, new VboHandle(mesh, data));
        VboManager.vboByKey.put(copy, new VboHandle(copy, data));
        mesh.dispose();
        mesh.dispose();
        // Disposing the mesh twice releases only its own hold, so the copy keeps the data alive.
        VboManager.flushOlder(0);
        // The copy still draws from the buffers.
        assertFalse(data.isDisposed());
        VboManager.flushAll();
        assertTrue(data.isDisposed());
    }
}
