package com.mivaro.sports.module_live_services.service.actions;

import android.content.Context;

/**
 * Opens an interactive post.
 */
public interface PageActions {

    /** Opens the post whose id is pageName. */
    void showToast(Context context, String pageName);
}
