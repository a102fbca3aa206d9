/*
 * Single callback that receives the peg involved in a foul.
 */
package com.zalrolix.barbilliards;

import com.zalrolix.barbilliards.table.Peg;

public interface BallCameraListener {
    void onPegFoul(Peg peg);
}
