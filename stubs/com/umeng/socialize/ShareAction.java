/*
 * Stand-in for com.umeng.socialize.ShareAction of the Umeng share SDK 6.x (not served). share()
 * sends nothing anywhere: it tells the callback onStart, then onError with the reason (no
 * platform chosen, the platform's app not installed, or no share service in this build).
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private UMShareListener callback;
    private String text;
    private UMImage media;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        String reason;
        if (platform == null) {
            reason = "no platform chosen";
        } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            reason = platform + " is not installed";
        } else {
            reason = "no share service in this build; nothing was sent to " + platform;
        }
        callback.onError(platform, new UnsupportedOperationException(reason));
    }
}
