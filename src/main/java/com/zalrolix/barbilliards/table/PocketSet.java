/*
 * A typed collection of pockets that adds nothing beyond BallCollection.
 */
package com.zalrolix.barbilliards.table;

import com.zalrolix.barbilliards.BallCollection;

public final class PocketSet extends BallCollection<Pocket> {
}
