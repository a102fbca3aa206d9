/*
 * Process-wide store for the Resources and AssetManager that GameActivity.onCreate records;
 * RawMesh reads the Resources back, and getResources returns null until setResources runs.
 */
package com.app.gl;

import android.content.res.AssetManager;
import android.content.res.Resources;

public enum ResourceHolder {
    INSTANCE;
    private Resources resources;
    private AssetManager assets;

    public final synchronized Resources getResources() {
        return resources;
    }

    public final synchronized void setAssets(AssetManager assets) {
        this.assets = assets;
    }

    public final synchronized void setResources(Resources resources) {
        this.resources = resources;
    }

}
