/*
 * Keeps table objects both in insertion order and keyed by rigid body id, so code that only has a
 * RigidBody can find the owning object. add and remove always update both structures together, and
 * iteration follows list order.
 */
package com.zalrolix.barbilliards;

import android.util.SparseArray;

import com.renlano.bullet.RigidBody;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BallCollection<T extends TableObject> implements Iterable<T> {
    private final SparseArray<T> byId;
    public final ArrayList<T> balls;
    
    {
        balls = new ArrayList<T>();
        byId = new SparseArray<T>();
    }

    /**
     * Returns null when no object with that body id was added.
     */
    public final T getByBody(RigidBody rigidBody)
    {
        return byId.get(rigidBody.id);
    }
    
    /**
     * @throws RuntimeException if the ball has no rigid body id
     */
    public final void add(T ball)
    {
        byId.put(ball.getBodyId(), ball);
        balls.add(ball);
    }
    
    /**
     * Remove a ball from this collection
     */
    public void remove(T ball)
    {
        byId.remove(ball.getBodyId());
        balls.remove(ball);
    }
    
    
    public final Iterator<T> iterator() {
        return balls.iterator();
    }
}
