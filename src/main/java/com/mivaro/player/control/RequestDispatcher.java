package com.mivaro.player.control;

/**
 * Asks the system configuration for the server time.
 */
public interface RequestDispatcher {

    void setCallback(Callback2 callback);

    interface Callback2 {
        /** result[0]: Boolean, server time close to local time; result[1]: Long, server time or -1. */
        void onResult(Object[] result);
    }
}
