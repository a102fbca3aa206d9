/*
 * Uploads each of a mesh's vertex and index buffer pairs into GL buffer objects, and deletes them
 * on dispose, when it also drops itself from VboManager's per-mesh map. VboHandle raises and
 * lowers refCount.
 */
package com.lannonia.gl;

import android.opengl.GLES20;

import com.app.Steppable;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class VboData implements Steppable {

    final int[] bufferIds, indexCounts;
    final int bufferCount;
    final MeshData mesh;
    int refCount;
    long lastUsed;
    private boolean disposed;

    public VboData(MeshData mesh){
        this.mesh = mesh;
        this.bufferCount = mesh.bufferCount();
        this.indexCounts = mesh.indexCounts();
        // Ids are interleaved: index i * 2 holds buffer i's vertices and i * 2 + 1 its indices,
        // e.g. two buffers give [v0, i0, v1, i1].
        this.bufferIds = new int[bufferCount*2];

        GLES20.glGenBuffers(bufferCount * 2, bufferIds, 0);

        final FloatBuffer[] vbArray = mesh.vertexBuffers();
        final ShortBuffer[] ibArray = mesh.indexBuffers();
        for (int i = 0; i < bufferCount; i++){
            // Meshes marked static are uploaded as static and others as dynamic.
            final int usage = mesh.isStatic() ? GLES20.GL_STATIC_DRAW : GLES20.GL_DYNAMIC_DRAW;

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[i * 2]);
            final FloatBuffer vb = vbArray[i];
            ((Buffer) vb).position(0);
            GLES20.glBufferData(
                    GLES20.GL_ARRAY_BUFFER,
                    vb.limit() * 4,
                    vb,
                    usage);
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[i * 2 + 1]);
            ShortBuffer ib = ibArray[i];
            ((Buffer) ib).rewind();
            GLES20.glBufferData(
                    GLES20.GL_ELEMENT_ARRAY_BUFFER,
                    ib.limit() * 2,
                    ib,
                    usage);
        }
    }

    @Override
    public void dispose() {
        GLES20.glDeleteBuffers(bufferIds.length, bufferIds, 0);
        disposed = true;
        // Removing the mesh's entry lets a later VboManager.vboFor build a fresh VboData.
        VboManager.forget(this);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString(){
        return "VBO for "+mesh.toString();
    }
}
