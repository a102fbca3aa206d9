/*
 * Empty marker interface with no members.
 */
package com.a.geom;

public interface Marker {
}
