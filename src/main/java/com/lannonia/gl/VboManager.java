/*
 * Caches one VboData per MeshData and one VboHandle per MeshHandle in static maps. Handles leave
 * through the expired list, which release fills and flushOlder drains, disposing each handle at
 * most once and dropping it from vboByKey.
 */
package com.lannonia.gl;

import java.util.ArrayList;
import java.util.HashMap;

public enum VboManager {
    Instance;

    static HashMap<MeshHandle, VboHandle> vboByKey = new HashMap<>();
    private static HashMap<MeshData, VboData> vboDataByMesh = new HashMap<>();
    public int count;
    private static ArrayList<VboHandle> expired = new ArrayList<>();
    private static ArrayList<MeshHandle> pendingQueue = null;

    static VboData vboFor(MeshData mesh){
        VboData data = vboDataByMesh.get(mesh);
        if(data == null){
            vboDataByMesh.put(mesh, data = new VboData(mesh));
        }
        return data;
    }

    public static void flushAll() {
        for(VboHandle handle : vboByKey.values()){
            // flushOlder(0) then adds only handles with negative lastUsed, so the list built here
            // does the work.
            expired.add(handle);
        }
        flushOlder(0);
    }

    public static void flushOlder(long timepoint){
        for(VboHandle handle : vboByKey.values()){
            if(handle.lastUsed < timepoint){
                expired.add(handle);
            }
        }
        int size = expired.size();
        for(int i=0;i<size;i++){
            VboHandle handle = expired.get(i);
            // A handle can be queued twice (released and then expired); it gives back one reference.
            if(!handle.released){
                handle.dispose();
            }
            vboByKey.remove(handle.key);
        }
        expired.clear();
    }

    static void forget(VboData data) {
        vboDataByMesh.remove(data.mesh);
    }

    public static void release(MeshHandle handle) {
        VboHandle h = vboByKey.get(handle);
        if(h != null) {
            // Only queues the handle; disposal waits for the next flushOlder, such as
            // SceneGlRenderer's per-frame call.
            expired.add(h);
        }
    }
}
