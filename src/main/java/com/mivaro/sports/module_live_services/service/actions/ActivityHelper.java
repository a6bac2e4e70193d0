package com.mivaro.sports.module_live_services.service.actions;

import android.app.Activity;
import android.content.Context;

/**
 * Ad-free decision and the purchase page.
 */
public interface ActivityHelper {

    /** "0" when ads are waived for the user, "1" when they are shown. */
    String getChannel(Context context);

    /** Opens the purchase page. */
    void showShare(Activity activity);
}
