package com.mivaro.player.control;

import android.content.Context;

/**
 * Refreshes the user's VIP state for the player.
 */
public interface ActionDispatcher {

    /** Checks the VIP state and reports it to callback. */
    void bind(Context context, ActionCallback callback);

    interface ActionCallback {
        /** The VIP check's answer. */
        void setExpanded(boolean expanded);

        /** The check failed. */
        void onClose();
    }
}
