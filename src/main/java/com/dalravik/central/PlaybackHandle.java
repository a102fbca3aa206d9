package com.dalravik.central;

/** Wraps a stream handle and preventing concurrent reads/writes the stream ID. */
public final class PlaybackHandle {
    /** Stream id underneath; synchronized to prevent contention on read/load/etc. */
    private int streamId;


    final synchronized int getStreamId() {
        return streamId;
    }

    /**
     * Written on the main thread by playSound, read by callers of stop, hence synchronized.
     */
    final synchronized void setStreamId(int streamId) {
        this.streamId = streamId;
    }
}
