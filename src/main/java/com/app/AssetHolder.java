/*
 * Process-wide holder for one AssetManager that GameActivity.onCreate sets; synchronized accessors
 * make it visible across threads.
 */
package com.app;

import android.content.res.AssetManager;

public enum AssetHolder {
    Instance;

    private AssetManager assets;

    public final synchronized AssetManager getAssets() {
        return assets;
    }

    public final synchronized void setAssets(AssetManager assets) {
        this.assets = assets;
    }
}
