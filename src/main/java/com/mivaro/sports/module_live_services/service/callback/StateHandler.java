package com.mivaro.sports.module_live_services.service.callback;

/**
 * Receives the outcome of a login started for the given state (a request code).
 */
public abstract class StateHandler {

    public final int state;

    public StateHandler(int state) {
        this.state = state;
    }

    /** The login succeeded. */
    public abstract void onStateChanged(int state);

    /** The login failed or was cancelled. */
    public abstract void onProgress(int state);
}
