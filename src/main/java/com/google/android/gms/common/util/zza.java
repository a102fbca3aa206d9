package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * A set whose elements are the keys of an ArrayMap, each mapped to itself.
 */
public class zza<E> extends AbstractSet<E> {
    private final ArrayMap<E, E> zzaHS;

    public zza() {
        zzaHS = new ArrayMap<>();
    }

    public zza(int i) {
        zzaHS = new ArrayMap<>(i);
    }

    /**
     * Presizes the map to the source size before copying.
     */
    public zza(Collection<E> collection) {
        this(collection.size());
        addAll(collection);
    }

    @Override
    public boolean add(E e) {
        if (zzaHS.containsKey(e)) {
            return false;
        }
        zzaHS.put(e, e);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        // Another zza is merged map-to-map instead of element by element.
        if (collection instanceof zza) {
            return zza((zza) collection);
        }
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        zzaHS.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return zzaHS.containsKey(obj);
    }

    @Override
    public Iterator<E> iterator() {
        return zzaHS.keySet().iterator();
    }

    @Override
    public boolean remove(Object obj) {
        if (!zzaHS.containsKey(obj)) {
            return false;
        }
        zzaHS.remove(obj);
        return true;
    }

    @Override
    public int size() {
        return zzaHS.size();
    }

    /**
     * Returns true only if the merge grew the set. Comparing sizes works because keys already
     * present are overwritten, not duplicated.
     */
    public boolean zza(zza<? extends E> other) {
        boolean z = false;
        int size = size();
        this.zzaHS.putAll((SimpleArrayMap<? extends E, ? extends E>) other.zzaHS);
        if (size() > size) {
            z = true;
        }
        return z;
    }
}
