/*
 * Keeps weak references to registered objects; each iteration copies the still-live objects into a
 * fresh list and drops references whose objects were collected.
 */
package com.a.collect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maintains a collection of weakly referenced objects.
 */
public final class WeakList<T> implements Iterable<T> {
	private final ArrayList<WeakReference<T>> refs = new ArrayList<WeakReference<T>>();

	public final void register(final T item) {
		// Null items are skipped, so every stored reference starts out non-null.
		if (item != null) this.refs.add(new WeakReference<T>(item));
	}

	@Override
	public final Iterator<T> iterator() {
		final ArrayList<T> set = new ArrayList<T>();
		final Iterator<WeakReference<T>> iterator = this.refs.iterator();
		while (iterator.hasNext()) {
			final T item = iterator.next().get();
			if (item != null) set.add(item);
			else iterator.remove();
		}
		return set.iterator();
	}
}
