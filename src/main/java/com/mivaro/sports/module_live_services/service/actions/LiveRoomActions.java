package com.mivaro.sports.module_live_services.service.actions;

import android.content.Context;

import com.mivaro.sports.module_live_services.service.callback.StateHandler;

/**
 * The signed-in user as the live room needs it, the login path and the personal page.
 */
public interface LiveRoomActions {

    /** Whether a user is logged in. */
    boolean isReady();

    /** User name. */
    String getShareUrl();

    /** Login token. */
    String getPageName();

    /** The user's PPI. */
    String getCategory();

    /** "1" when the user has a VIP entry, else "0". */
    String getSource();

    /** Whether the user is a VIP. */
    boolean isShowing();

    /** Display name. */
    String getOrigin();

    /** Avatar URL. */
    String getDetailUrl();

    /** Whether a user is logged in. */
    boolean isLandscape();

    /** Phone number. */
    String getSkinName();

    /** Clears the login. */
    void refresh();

    /** Starts the login path and reports its outcome to callback. */
    void bindState(Context context, StateHandler callback);

    /** Opens the personal page of the user named by url. */
    void openPage(Context context, String url);

    /** Clears the login. */
    void release();
}
