/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK 6.x (not served): no platform
 * app counts as installed unless a run or test marks it with setInstalled. ShareAction reports a
 * share when it hands it to the app, so there is no pending share for onActivityResult to finish.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Set<SHARE_MEDIA> installed = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Marks a platform's app as installed or not, for a run or test. */
    public synchronized void setInstalled(SHARE_MEDIA platform, boolean isInstalled) {
        if (isInstalled) {
            installed.add(platform);
        } else {
            installed.remove(platform);
        }
    }

    public synchronized boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed.contains(platform);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareAction has reported every share already, so there is no result to deliver.
    }
}
