package com.lannonia.gl;

/**
 * Identifies one surface; compared by reference.
 */
public final class DisplayId {
}
