/*
 * Ties a MeshHandle to a shared VboData and holds one reference on it; the last handle to dispose
 * deletes the GL buffers.
 */
package com.lannonia.gl;

import com.app.Steppable;

public final class VboHandle implements Steppable {

    final VboData data;
    final MeshHandle key;
    boolean released;
    long lastUsed;
    DrawCall[] parts;

    public VboHandle(MeshHandle key, VboData data){
        this.key = key;
        this.data = data;
        // Each handle holds one reference. dispose() gives it back.
        data.refCount++;
    }

    @Override
    public void dispose() {
        // released also tells VboManager.flushOlder not to dispose this handle a second time.
        released = true;
        data.refCount--;
        if(data.refCount == 0){
            data.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return released;
    }

    @Override
    public String toString(){
        return "VBO for "+key.toString();
    }
}
