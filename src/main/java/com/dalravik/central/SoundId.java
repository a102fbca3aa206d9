/*
 * Keys a sound by asset name and loop count. equals and hashCode both use both fields, so two
 * instances with the same values match as map keys.
 */
package com.dalravik.central;

/** Identifies a sound asset and how often it loops. */
public final class SoundId {
    final String assetFileName;
    final int loop;

    public SoundId(String assetFileName, int loop) {
        // Rejecting null here means equals and hashCode can call methods on assetFileName without
        // a null check.
        if (assetFileName == null) {
            throw new RuntimeException("assetFileName is null");
        }

        this.assetFileName = assetFileName;
        this.loop = loop;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof SoundId
                && ((SoundId) o).assetFileName.equals(assetFileName)
                && ((SoundId) o).loop == loop;
    }

    @Override
    public final int hashCode() {
        return 31 * assetFileName.hashCode() + loop;
    }
}
