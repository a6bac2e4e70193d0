package com.mivaro.sports.modulepublic.timing;

import android.os.SystemClock;

/**
 * The server's clock as seen from this device: each setServerTime anchors the server time
 * (epoch milliseconds) to the device's elapsed-realtime clock, so later readings move on with it
 * and device clock changes do not shift them. Before any server time is set, readings are the
 * device time.
 */
public class ServerClock {

    private static final ServerClock INSTANCE = new ServerClock();

    private long anchorServerTime = -1L;
    private long anchorElapsed;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    /** Anchors the server time now; values of 0 or less are ignored. */
    public synchronized void setServerTime(long serverTimeMillis) {
        if (serverTimeMillis <= 0) {
            return;
        }
        anchorServerTime = serverTimeMillis;
        anchorElapsed = SystemClock.elapsedRealtime();
    }

    /** The server time now, in epoch milliseconds. */
    public synchronized long getServerTime() {
        if (anchorServerTime < 0) {
            return System.currentTimeMillis();
        }
        return anchorServerTime + (SystemClock.elapsedRealtime() - anchorElapsed);
    }

    /** The same as getServerTime. */
    public long currentTimeMillis() {
        return getServerTime();
    }
}
