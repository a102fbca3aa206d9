/*
 * Holds one package-visible mutable int on a single shared instance.
 */
package com.lannonia.gl;

/**
 * Shared singleton instance.
 */
public final class Sentinel {
	public static final Sentinel INSTANCE = new Sentinel();

	int value;

	private Sentinel() {
	}
}
