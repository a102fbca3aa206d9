/*
 * Loads a binary mesh from an Android raw resource and exposes it as a GeometrySource. The
 * constructor opens the stream, and parse checks a header and reads a count of groups. Each Group
 * reads its own parts (material, vertex floats, triangle indices), and GeometryPair.combine merges
 * the groups into the delegate that every accessor forwards to. All parsing happens once, at
 * construction, and I/O errors surface as RuntimeException. Values are read big-endian through
 * DataInputStream, and every count is a signed 16-bit short.
 */
package com.app.gl;

import android.content.res.Resources;

import com.app.resource.ResourceStreamLoader;
import com.lannonia.gl.GeometryPair;
import com.lannonia.gl.GeometrySource;
import com.lannonia.gl.Material;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RawMesh implements GeometrySource {

    private final GeometrySource delegate;

    @SuppressWarnings("resource")
    private RawMesh(int resourceId, Resources resources, int[] textures) {
        // The public constructor takes Resources from ResourceHolder, which stays null until
        // GameActivity.onCreate stores it, hence this check.
        if (resources == null) {
            throw new RuntimeException("Null resources");
        }
        try {
            InputStream is = ResourceStreamLoader.INSTANCE.loadResource(resources, resourceId);
            try {
                DataInputStream dis = new DataInputStream(is);
                delegate = parse(dis, "Raw Resource", textures);
            } finally {
                // Closed in finally so the stream is released even when parse throws.
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public RawMesh(int resourceId, int[] textures) {
        this(resourceId, ResourceHolder.INSTANCE.getResources(), textures);
    }

    private static GeometrySource parse(DataInputStream dis, String sourceName, int[] textures) {
        try {
            short version = dis.readShort();
            short flags = dis.readShort();
            // Only version 1 with all flags clear is accepted; anything else aborts before any
            // group is read.
            if (version != 1 || flags != 0) {
                throw new RuntimeException("Bad file version in stream " + sourceName);
            }
            int partCount = dis.readShort();

            GeometrySource[] chunks = new GeometrySource[partCount];
            for (int a = 0; a < partCount; a++) {
                chunks[a] = new Group(dis, textures);
            }
            return GeometryPair.combine(chunks);

        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public final int partCount() {
        return delegate.partCount();
    }

    @Override
    public final float[] vertices(int index) {
        return delegate.vertices(index);

    }

    @Override
    public final Material material(int index) {
        return delegate.material(index);

    }

    @Override
    public final short[] indices(int index) {
        return delegate.indices(index);
    }


    /**
     * One group: parallel arrays indexed by part number, holding each part's vertex floats,
     * triangle indices and material.
     */
    private static final class Group implements GeometrySource {
        //Part data

        private final int count;
        private final float[][] vertexData;

        private final short[][] indices;
        private final Material[] colours;

        @SuppressWarnings("unused")
        public Group(DataInputStream dis, int[] textures) throws IOException {

            count = dis.readShort();

            vertexData = new float[count][];
            indices = new short[count][];
            colours = new Material[count];

            for (int a = 0; a < count; a++) {
                Material mat;
                int colourCls = dis.readShort();
                // Colour class 0 uses the default material, 2 reads four floats for a colour, and
                // 1 reads a short index into the caller's textures array.
                switch (colourCls) {
                    case 0:
                        mat = Material.DEFAULT;
                        break;
                    case 2:
                        mat = Material.ofColor(dis.readFloat(), dis.readFloat(), dis.readFloat(), dis.readFloat());
                        break;
                    case 1:
                        short resId = dis.readShort();
                        // For example, with two textures supplied, index 2 fails here and index 1
                        // selects textures[1].
                        if (resId >= textures.length) {
                            throw new RuntimeException(String.format("Not enough textures supplied, wanted index %d, %d supplied", resId, textures.length));
                        }
                        mat = Material.ofIndex(textures[resId]);
                        break;

                    default: {
                        throw new RuntimeException("Bad colour class");

                    }

                }
                colours[a] = mat;
                int vertCount = dis.readShort();
                // Each vertex is 8 floats, so a vertCount of 4 reads 32 floats; floats 3 to 5 of
                // each vertex are treated as its normal.
                float[] vrts = new float[vertCount * 8];
                for (int b = 0; b < vrts.length; b++) {
                    vrts[b] = dis.readFloat();
                }
                normalizeNormals(vrts);
                vertexData[a] = vrts;
                // The stored count is of triangles, three indices each, so a count of 2 reads 6
                // shorts.
                int indexCount = 3 * dis.readShort();
                short[] idx = new short[indexCount];
                for (int b = 0; b < idx.length; b++) {
                    idx[b] = dis.readShort();
                }
                indices[a] = idx;
            }

        }

        /**
         * Scales floats 3 to 5 of every 8-float vertex to unit length in place; for example, (3,
         * 0, 4) has length 5 and becomes (0.6, 0, 0.8).
         */
        private static void normalizeNormals(float[] vrts) {

            for (int a = 0; a < vrts.length; a += 8) {
                int offset = a + 3;
                float xc = vrts[offset + 0];
                float yc = vrts[offset + 1];
                float zc = vrts[offset + 2];
                float length = (float) Math.sqrt(xc * xc + yc * yc + zc * zc);
                // A zero-length normal is left as zeros instead of being divided by zero.
                if (length != 0) {
                    float c = 1 / length;
                    vrts[offset + 0] *= c;
                    vrts[offset + 1] *= c;
                    vrts[offset + 2] *= c;
                }

            }

        }

        @Override
        public final int partCount() {
            return count;
        }

        @Override
        public final float[] vertices(int index) {
            return vertexData[index];
        }

        @Override
        public final short[] indices(int index) {
            return indices[index];
        }

        @Override
        public final Material material(int index) {
            return colours[index];
        }
    }


}
