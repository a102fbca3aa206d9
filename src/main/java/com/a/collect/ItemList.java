/*
 * Wraps a public list; iterating walks a snapshot copy, so the list may change mid-loop.
 */
package com.a.collect;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList<T> implements Iterable<T> {
	public final ArrayList<T> items = new ArrayList<T>();

	@Override
	public final Iterator<T> iterator() {
		return new ArrayList<T>(this.items).iterator();
	}
}
