/*
 * total holds banked points; pending holds the current turn's points not yet banked.
 */
package com.zalrolix.barbilliards.scoring;

public final class Tally {
	public int total;
	public int pending;
}
