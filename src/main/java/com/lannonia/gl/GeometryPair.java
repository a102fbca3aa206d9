package com.lannonia.gl;

/**
 * The parts of several sources in order, sharing their arrays.
 */
public final class GeometryPair implements GeometrySource {

    private final GeometrySource[] sources;

    public GeometryPair(GeometrySource first, GeometrySource second) {
        this(new GeometrySource[]{first, second});
    }

    private GeometryPair(GeometrySource[] sources) {
        this.sources = sources;
    }

    /**
     * One source is returned as it is; none gives a source without parts.
     */
    public static GeometrySource combine(GeometrySource[] sources) {
        return sources.length == 1 ? sources[0] : new GeometryPair(sources.clone());
    }

    @Override
    public int partCount() {
        int count = 0;
        for (GeometrySource s : sources) {
            count += s.partCount();
        }
        return count;
    }

    /**
     * Returns the source holding part, with part made local in at[0].
     */
    private GeometrySource find(int part, int[] at) {
        for (GeometrySource s : sources) {
            if (part < s.partCount()) {
                at[0] = part;
                return s;
            }
            part -= s.partCount();
        }
        throw new IndexOutOfBoundsException("No part " + part);
    }

    @Override
    public float[] vertices(int part) {
        int[] at = new int[1];
        return find(part, at).vertices(at[0]);
    }

    @Override
    public short[] indices(int part) {
        int[] at = new int[1];
        return find(part, at).indices(at[0]);
    }

    @Override
    public Material material(int part) {
        int[] at = new int[1];
        return find(part, at).material(at[0]);
    }
}
